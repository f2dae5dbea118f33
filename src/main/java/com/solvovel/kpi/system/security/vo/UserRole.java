/*
 * Link between a user and a role, with the role name, the granting user's name and the grant time
 * copied onto it. Role.getUsers reads the user side of these links.
 */
package com.solvovel.kpi.system.security.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.system.org.vo.User;

import java.util.Date;

/**
 * 用户与角色的关联
 * equals：userId相同，且roleId相同或任一方roleId为空（取消授权时只按用户匹配）；hashCode只取userId
 */
public class UserRole extends BaseVO {

	private static final long serialVersionUID = -2309460371695520512L;
	private String id;
	private String userId;			//用户ID
	private String roleId;			//角色ID
	private String roleName;		//角色名称
	private String creator;			//授权人姓名
	private Date createDate;		//授权时间
	private User user;				//用户
	private Role role;				//角色

	public UserRole() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof UserRole))
			return false;
		UserRole other = (UserRole) object;
		// A link without a userId equals nothing but itself, not even another link without a
		// userId.
		if (getUserId() == null || !getUserId().equals(other.getUserId()))
			return false;
		// A missing roleId on either side acts as a wildcard: (u1, null) equals both (u1, r2) and
		// (u1, r3), yet (u1, r2) and (u1, r3) are not equal.
		if (getRoleId() == null || other.getRoleId() == null)
			return true;
		return getRoleId().equals(other.getRoleId());
	}

	public int hashCode() {
		// Only userId feeds the hash, since equal links always share a userId but may differ in
		// roleId.
		return getUserId() == null ? 0 : getUserId().hashCode();
	}
}
