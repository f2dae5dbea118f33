/*
 * Link between a role and a resource that also records who granted it and when. It holds both the
 * raw ids and the loaded Role and Resource objects.
 */
package com.solvovel.kpi.system.security.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 角色与资源的关联
 * equals/hashCode只比较resourceId：回收下级角色的权限时，用上级角色的关联对象removeAll
 */
public class RoleResource implements Serializable {

	private static final long serialVersionUID = 6420533129317805046L;
	private String roleId;			//角色ID
	private String resourceId;		//资源ID
	private Role role;				//角色
	private Resource resource;		//资源
	private String creator;			//授权人ID
	private String creatorName;		//授权人姓名
	private Date createDate;		//授权时间

	public RoleResource() {
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof RoleResource))
			return false;
		String other = ((RoleResource) object).getResourceId();
		// Links for different roles are equal when the resource is the same, and two links with
		// null resourceId are also equal. For example, a child role's set with resources r1, r2
		// and r3, after removeAll of the parent's links for r1 and r3, keeps only r2.
		return getResourceId() == null ? other == null : getResourceId().equals(other);
	}

	public int hashCode() {
		// A null resourceId hashes to 0, consistent with equals treating two null ids as equal.
		return getResourceId() == null ? 0 : getResourceId().hashCode();
	}
}
