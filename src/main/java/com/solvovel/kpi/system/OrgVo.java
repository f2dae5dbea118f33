/*
 * Contract for the members of an organization tree: each one gives an id, an OrgType, a name, its
 * users, its child members, display names and a priority, and can be compared with the others for
 * ordering.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.system.org.vo.User;

import java.util.Collection;

public abstract interface OrgVo extends Comparable<OrgVo> {
	public abstract String getId();

	public abstract OrgType getType();

	public abstract String getName();
	
	public abstract Collection<User> getUsers();

	public abstract Collection<User> getAllUsers();

	public abstract Collection<OrgVo> getSubList();
	
	public abstract String getOrgVoFullName();
	
	public abstract String getInfoInAddressBook();
	
	public abstract String getParentFullName();
	
	public abstract int getPriority();
}
