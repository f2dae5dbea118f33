/*
 * Records one resume event for a user, such as a freeze, transfer or restore. It stores the
 * affected User, when and by whom the change was made, a remark, and a flag telling the two kinds
 * of event apart.
 */
package com.solvovel.kpi.system.org.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 用户历史简历VO（冻结、调动、恢复时记录）
 */
public class UserHistory extends BaseVO {

	private static final long serialVersionUID = 6418838455239815617L;
	private String id;
	private User user;				//所属用户
	private Date modifyDate;		//修改时间
	/**
	 * Stores only the modifier's display name, with no user reference or id.
	 */
	private String modifyName;		//修改人名称
	private String remark;			//备注
	/**
	 * A single value, 0, covers both freeze and transfer, so the remark is what tells them apart.
	 */
	private int flag;				//0为冻结/调动，1为恢复

	public UserHistory() {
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

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getModifyName() {
		return modifyName;
	}

	public void setModifyName(String modifyName) {
		this.modifyName = modifyName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
