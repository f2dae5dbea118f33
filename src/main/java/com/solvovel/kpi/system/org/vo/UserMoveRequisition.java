/*
 * Holds a request to move a user to another organization: the user, the target org, the requesting
 * user, the request time, a status flag and a remark.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 用户调动申请VO
 */
public class UserMoveRequisition extends BaseVO {

	private static final long serialVersionUID = -3013565260471467358L;
	private String id;
	/**
	 * Both the moved user and the proposer are User references, so one request links to two users.
	 */
	private User user;				//被调动的用户
	private Org moveToOrg;			//调入的组织机构
	private User proposer;			//申请人
	private Date applyDate;			//申请时间
	/**
	 * Despite its name, this flag records whether the request was handled (1) or is pending (0),
	 * not whether it was approved.
	 */
	private int isAgree;			//0为待处理，1为已处理
	private String remark;			//备注

	public UserMoveRequisition() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Org getMoveToOrg() {
		return moveToOrg;
	}

	public void setMoveToOrg(Org moveToOrg) {
		this.moveToOrg = moveToOrg;
	}

	public User getProposer() {
		return proposer;
	}

	public void setProposer(User proposer) {
		this.proposer = proposer;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public int getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(int isAgree) {
		this.isAgree = isAgree;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
