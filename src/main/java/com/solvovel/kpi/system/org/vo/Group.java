/*
 * Represents a user group owned by one organization, whose members (GroupDetail rows) can point to
 * organizations, positions or users. As an OrgVo, it resolves each detail into an address-book
 * object through OrgHelper, then flattens those objects into a user list. Its full name is formed
 * by walking up the owning organization chain. orgId and detailsinfo carry form input, while org
 * and details are the related objects.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.OrgHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户群组VO
 * 一个组属于唯一的组织机构，组明细可以是组织、岗位、用户等地址簿对象
 */
public class Group extends BaseVO implements OrgVo {

	private static final long serialVersionUID = -1786104537470930118L;
	private String id;
	private String name;			//组名称
	private String remark;			//描述信息
	/**
	 * The starting point for the upward walk in getOrgVoFullName and for getParentFullName.
	 */
	private Org org;				//所属组织机构
	private String orgId;			//所属组织机构ID（页面提交）
	private String detailsinfo;		//组明细的地址簿信息（页面提交）
	/**
	 * Starts as an empty set, so getSubList and getUsers return empty lists for a new group.
	 */
	private Set<GroupDetail> details = new HashSet<GroupDetail>();	//组明细

	public Group() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Org getOrg() {
		return org;
	}

	public void setOrg(Org org) {
		this.org = org;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getDetailsinfo() {
		return detailsinfo;
	}

	public void setDetailsinfo(String detailsinfo) {
		this.detailsinfo = detailsinfo;
	}

	public Set<GroupDetail> getDetails() {
		return details;
	}

	public void setDetails(Set<GroupDetail> details) {
		this.details = details;
	}

	public OrgType getType() {
		return OrgType.GROUP;
	}

	public int getPriority() {
		return 0;
	}

	/**
	 * 组明细对应的地址簿对象
	 */
	public List<OrgVo> getSubList() {
		List<OrgVo> list = new ArrayList<OrgVo>();
		for (GroupDetail detail : getDetails()) {
			// Each detail is resolved by its id and int type code through OrgHelper; a detail
			// whose lookup returns null is dropped from the result.
			OrgVo vo = OrgHelper.getOrgObjectByIdType(detail.getDetailId(), detail.getDetailType());
			if (vo != null) {
				list.add(vo);
			}
		}
		return list;
	}

	/**
	 * 组明细中的所有用户
	 */
	public List<User> getUsers() {
		List<User> users = new ArrayList<User>();
		// Concatenates each resolved object's users in iteration order with no de-duplication, so
		// a user reachable through two details appears twice.
		for (OrgVo vo : getSubList()) {
			if (vo.getUsers() != null) {
				users.addAll(vo.getUsers());
			}
		}
		return users;
	}

	public List<User> getAllUsers() {
		return getUsers();
	}

	public String getOrgVoFullName() {
		// Prepends each ancestor's name with "_". For a group G in org A whose parent is B, the
		// result is "A_G" and then "B_A_G". The walk stops when getOrg() returns null.
		String orgVoFulame = getName();
		Org tmp = getOrg();
		while (tmp != null) {
			orgVoFulame = tmp.getName() + "_" + orgVoFulame;
			tmp = tmp.getOrg();
		}
		return orgVoFulame;
	}

	public String getInfoInAddressBook() {
		return getName();
	}

	public String getParentFullName() {
		// A group without an owning org has an empty parent name rather than null.
		return org == null ? "" : org.getFullName();
	}

	public int compareTo(OrgVo o) {
		return 0;
	}
}
