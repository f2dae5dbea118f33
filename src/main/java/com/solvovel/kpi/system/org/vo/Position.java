/*
 * Models a position that belongs to one organization and holds a set of users, exposed through the
 * OrgVo view that organizations also use. The parent link in org feeds both getSubList and
 * getOrgVoFullName, which climbs the org chain to build an underscore-joined path. orgId, orgName
 * and oldOrgId are kept as separate plain values that no method here ties to org. The raw user set
 * backs getUsers, which returns a sorted copy.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.base.LogicDelete;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 岗位VO
 */
public class Position extends BaseVO implements LogicDelete, OrgVo{

	private static final long serialVersionUID = 4108999900540626926L;
	private String id;
	private Org org;
	private String oldOrgId;
	private String orgName;
	private String orgId;
	private String positionName;			//岗位名称
	private String remark;					//备注
	private int flgDeleted;					//是否删除
	private int priority;
	
	/**
	 * Every constructor starts user as an empty set, so getUsers works before setUser is called.
	 */
	public Position(){
		user = new HashSet();
	}
	
	public Position(Org org){
		user = new HashSet();
		this.org = org;
	}
	
	/**
	 * Only the given values and an empty user set are stored; id, orgId, oldOrgId and priority
	 * keep their defaults.
	 */
	public Position(Org org, String orgName, String positionName,
			String remark, int flgDeleted) {
		super();
		this.org = org;
		this.orgName = orgName;
		this.positionName = positionName;
		this.remark = remark;
		this.flgDeleted = flgDeleted;
		user = new HashSet();
	}

	/**
	 * 岗位ID
	 * @return
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 所属的组织机构
	 * @return
	 */
	public Org getOrg() {
		return org;
	}
	public void setOrg(Org org) {
		this.org = org;
	}
	
	/**
	 *  所属的组织机构名称
	 * @return
	 */
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	/**
	 * 所属的组织机构ID
	 * @return
	 */
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	
	/**
	 * 岗位名称
	 * @return
	 */
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	
	/**
	 * 备注
	 * @return
	 */
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * 是否删除过
	 * @return
	 */
	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	private Set user;
	
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Set getUser() {
		return user;
	}

	/**
	 * Stores the given set itself; passing null makes getUsers throw NullPointerException when it
	 * copies the set.
	 */
	public void setUser(Set user) {
		this.user = user;
	}

	public OrgType getType() {
		return OrgType.POSITION;
	}

	public String getName() {
		return positionName ;
	}

	/**
	 * Copies the set into a new list before sorting, so the stored set is not reordered; the order
	 * comes from User's natural ordering.
	 */
	public List<User> getUsers() {
		List<User> userList = new ArrayList<User>(getUser());
		Collections.sort(userList);
		return userList;
	}
	
	public List<OrgVo> getSubList() {
		List<OrgVo> list = new ArrayList<OrgVo>();
		list.add(getOrg());
		return list;
	}

	public Integer getRuleId() {
		return 0;
	}
	
	public String getOldOrgId() {
		return oldOrgId;
	}

	public void setOldOrgId(String oldOrgId) {
		this.oldOrgId = oldOrgId;
	}

	public int compareTo(OrgVo o) {
		return 0;
	}

	/**
	 * Prepends each ancestor's name and an underscore while walking org upward until it is null; a
	 * position Clerk under org Sales under org Head yields Head_Sales_Clerk.
	 */
	public String getOrgVoFullName() {
		String orgVoFulame = getName();
		Org tmp = getOrg();
		while(tmp != null) {
			orgVoFulame = tmp.getName() + "_" + orgVoFulame;
			tmp = tmp.getOrg();
		}
		return orgVoFulame;
	}

	public String getInfoInAddressBook() {
		return null;
	}

	public Collection<User> getAllUsers() {
		return null;
	}

	public String getParentFullName() {
		return null;
	}
	
	
}
