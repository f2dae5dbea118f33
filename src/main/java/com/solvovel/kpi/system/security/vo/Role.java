/*
 * Role node in a role hierarchy, serving both as an organization entry (OrgVo) and as a tree node
 * (JSTree). Parent links give upward walks for full names and seniority checks; the children set
 * gives downward walks, sorted by priority, to collect sub-roles and their users. Users are
 * reached through UserRole links, and resources through RoleResource links or resourceSet.
 * Equality and hashing use only the id.
 */
package com.solvovel.kpi.system.security.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 角色VO
 */
public class Role extends BaseVO implements OrgVo, JSTree {

	private static final long serialVersionUID = 3206458162553614877L;
	private String id;
	private String name;				//角色名称
	private int priority;				//优先级
	private String remark;				//备注
	private String fullPath;			//全路径
	private String parentName;			//上级角色名称
	private int layer;					//所在层级
	private int addressScope;			//通讯录范围，0为全部
	private String scopes;				//管理范围（地址串，仅表单使用，不持久化）
	private Role parent;				//上级角色

	/**
	 * The sets start empty, so walks over a newly built role find nothing to iterate.
	 */
	private Set<Role> children = new HashSet<Role>();						//下级角色
	private Set<RoleResource> roleResource = new HashSet<RoleResource>();	//角色与资源的关联
	private Set<Resource> resourceSet = new HashSet<Resource>();			//角色拥有的资源（只读）
	private Set<UserRole> userRoles = new HashSet<UserRole>();				//角色下的用户

	public Role() {
	}

	/**
	 * 角色ID
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 角色名称
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 优先级
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * 备注
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 全路径
	 */
	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	/**
	 * 上级角色名称
	 */
	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	/**
	 * 所在层级
	 */
	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * 通讯录范围，0表示可见全部
	 */
	public int getAddressScope() {
		return addressScope;
	}

	public void setAddressScope(int addressScope) {
		this.addressScope = addressScope;
	}

	/**
	 * 管理范围（地址串 type!@!name!@!id,...），只在表单中使用
	 */
	public String getScopes() {
		return scopes;
	}

	public void setScopes(String scopes) {
		this.scopes = scopes;
	}

	/**
	 * 上级角色
	 */
	public Role getParent() {
		return parent;
	}

	public void setParent(Role parent) {
		this.parent = parent;
	}

	public Set<Role> getChildren() {
		return children;
	}

	public void setChildren(Set<Role> children) {
		this.children = children;
	}

	public Set<RoleResource> getRoleResource() {
		return roleResource;
	}

	public void setRoleResource(Set<RoleResource> roleResource) {
		this.roleResource = roleResource;
	}

	public Set<Resource> getResourceSet() {
		return resourceSet;
	}

	public void setResourceSet(Set<Resource> resourceSet) {
		this.resourceSet = resourceSet;
	}

	public Set<UserRole> getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(Set<UserRole> userRoles) {
		this.userRoles = userRoles;
	}

	/**
	 * 类型固定为角色，只读（不提供setType，避免表单参数type被赋值）
	 */
	public OrgType getType() {
		return OrgType.ROLE;
	}

	/**
	 * 该角色下的用户
	 */
	public List<User> getUsers() {
		List<User> users = new ArrayList<User>();
		// Collects one user per UserRole link, skips links whose user is not loaded, then sorts by
		// User's natural order.
		for (UserRole ur : getUserRoles()) {
			if (ur.getUser() != null)
				users.add(ur.getUser());
		}
		Collections.sort(users);
		return users;
	}

	/**
	 * 该角色及其下级角色中的所有用户
	 */
	public List<User> getAllUsers() {
		List<User> users = new ArrayList<User>();
		// getSubList returns this role first and then its descendants depth-first, so users come
		// out grouped by role. A user who holds two roles in the subtree appears twice. The cast
		// holds because getSubList only adds Role objects.
		for (OrgVo vo : getSubList()) {
			users.addAll(((Role) vo).getUsers());
		}
		return users;
	}

	/**
	 * 该角色及其所有下级角色，按优先级排序
	 */
	public List<OrgVo> getSubList() {
		List<OrgVo> list = new ArrayList<OrgVo>();
		// Pre-order: this role comes before its children. Take role A with children B (priority 2)
		// and C (priority 1), where C has a child D: the result is A, C, D, B.
		list.add(this);
		List<Role> sub = new ArrayList<Role>(getChildren());
		// The children are sorted on a copy, so the stored set is left untouched.
		Collections.sort(sub);
		for (Role role : sub) {
			list.addAll(role.getSubList());
		}
		return list;
	}

	public String getOrgVoFullName() {
		// Prepends each ancestor name with an underscore up to the top. A role Sales under Region
		// under Root gives Root_Region_Sales.
		String orgVoFullName = getName();
		Role tmp = getParent();
		while (tmp != null) {
			orgVoFullName = tmp.getName() + "_" + orgVoFullName;
			tmp = tmp.getParent();
		}
		return orgVoFullName;
	}

	public String getInfoInAddressBook() {
		return getParentFullName();
	}

	/**
	 * 上级角色的全路径（不含根角色"0"），用-分隔
	 */
	public String getParentFullName() {
		StringBuffer bf = new StringBuffer();
		Role temp = getParent();
		// Excludes the role itself and stops at the root with id "0" or when no parent is left.
		// For Sales under East under Region under root "0", the result is "Region-East".
		while (temp != null && !"0".equals(temp.getId())) {
			if (bf.length() > 0)
				bf.insert(0, "-");
			bf.insert(0, temp.getName());
			temp = temp.getParent();
		}
		return bf.toString();
	}

	public int compareTo(OrgVo object) {
		if (object instanceof Role) {
			// Roles sort by ascending priority. Against any other OrgVo this role compares as
			// greater, so it sorts after it.
			int p = object.getPriority();
			if (p == this.priority) {
				return 0;
			}
			return p > this.priority ? -1 : 1;
		}
		return 1;
	}

	/**
	 * return -1 if this is senior to role; 0 if this has no join with role; 1 if this is subordinate to role;
	 */
	public int senior(Role role) {
		// A null role, or this role without an id, counts as unrelated.
		if (role == null || this.id == null)
			return 0;
		// First walks up from the other role: finding this id among its ancestors means this role
		// is above it.
		Role temp = role.getParent();
		while (temp != null) {
			if (this.id.equals(temp.getId()))
				return -1;
			temp = temp.getParent();
		}
		// Then walks up from this role. A role is never compared with itself, so senior(this)
		// returns 0.
		temp = this.getParent();
		while (temp != null) {
			if (temp.getId().equals(role.getId()))
				return 1;
			temp = temp.getParent();
		}
		return 0;
	}

	public String getTreeNodeName() {
		return getName();
	}

	public String getTreeNodeType() {
		return null;
	}

	/**
	 * 下级角色，按优先级排序，不会返回null
	 */
	public Collection<JSTree> getTreeChildren() {
		List<Role> list = new ArrayList<Role>();
		if (getChildren() != null)
			list.addAll(getChildren());
		// Sorted by priority on a copy, so the children set keeps its own order.
		Collections.sort(list);
		return new ArrayList<JSTree>(list);
	}

	/**
	 * 通过id判断是否同一角色
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Role))
			return false;
		String otherId = ((Role) object).getId();
		// A role without an id equals only itself.
		return this.getId() != null && this.getId().equals(otherId);
	}

	public int hashCode() {
		// Matches equals: the id's hash when the id is set, the identity hash otherwise.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}
}
