/*
 * Stores one member entry of a user group: the member object's id, name and type code, plus the
 * owning group's id and name.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;

/**
 * 用户群组明细VO
 */
public class GroupDetail extends BaseVO {

	private static final long serialVersionUID = 3915560410466322857L;
	private String id;
	private String detailId;		//明细对象ID
	private String detailName;		//明细对象名称
	/**
	 * Passed together with detailId to OrgHelper.getOrgObjectByIdType when Group resolves its
	 * members.
	 */
	private int detailType;			//明细对象类型，见OrgType.orgInt()
	/**
	 * Holds the group as id and name strings rather than as an object reference.
	 */
	private String groupId;			//所属组ID
	private String groupName;		//所属组名称

	public GroupDetail() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public int getDetailType() {
		return detailType;
	}

	public void setDetailType(int detailType) {
		this.detailType = detailType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
