/*
 * Flow business object for one assessment. The BusinessObject lifecycle methods initFlow, next,
 * disallow, archive, delete and transfer each only set status to one of the four STATUS constants
 * through changeStatus, which also stamps modifyDate. Delegate and group are kept as ids and
 * resolved to OrgVo objects on each call through OrgHelper. STATUS_DESC is indexed by status to
 * give a label, so status must stay within 0..3.
 */
package com.solvovel.kpi.flow.busi;

import com.solvovel.kpi.base.BaseVO;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.OrgHelper;

import java.util.Date;

/**
 * 考核：某业务类型(Busi，如部门考核、员工月度考核)下对一个组织或人员某一期的考核，是流程流转的业务对象。
 * 委托对象(delegate)为被考核的组织或人员；状态随流程变化：
 * 0 未发起(新建、流程删除后)，1 处理中(发起、提交、转移)，2 已归档，3 退回(退回到前面的环节)
 */
public class Assessment extends BaseVO implements BusinessObject {

	private static final long serialVersionUID = 1L;

	/** 未发起 */
	public static final int STATUS_NEW = 0;

	/** 处理中 */
	public static final int STATUS_RUNNING = 1;

	/** 已归档 */
	public static final int STATUS_ARCHIVE = 2;

	/** 退回 */
	public static final int STATUS_BACK = 3;

	/**
	 * Indexed by the STATUS_ constants, so its order must match them; for example, STATUS_ARCHIVE
	 * (2) maps to the third label.
	 */
	public static final String[] STATUS_DESC = { "未发起", "处理中", "已归档", "退回" };

	private String id;

	private String name;

	/** 业务类型(Busi.id) */
	private String busiType;

	/** 被考核的组织或人员 */
	private String delegateId;

	private String delegateName;

	/**
	 * An org type code from OrgType.orgInt(), paired with delegateId when OrgHelper resolves the
	 * delegate.
	 */
	private int delegateType;

	/** 所属组织：人员的组织，组织本身 */
	private String groupId;

	/** 考核期：年*100+期 */
	private int batchDate;

	/**
	 * Changed by the lifecycle methods through changeStatus, or directly by setStatus.
	 */
	private int status;

	private Date createDate;

	private Date modifyDate;

	public String getBOId() {
		return id;
	}

	public String getBOName() {
		return name;
	}

	public Class<? extends BusinessObject> getBusinessType() {
		return Assessment.class;
	}

	/**
	 * Looks the delegate up on every call from the stored id and type; the result isn't cached.
	 */
	public OrgVo getDelegate() {
		return OrgHelper.getOrgObjectByIdType(delegateId, delegateType);
	}

	public int getBOStatus() {
		return status;
	}

	public void initFlow() {
		changeStatus(STATUS_RUNNING);
	}

	public void next() {
		changeStatus(STATUS_RUNNING);
	}

	/**
	 * Returning sets STATUS_BACK; a later next() puts the assessment back to running.
	 */
	public void disallow() {
		changeStatus(STATUS_BACK);
	}

	public void archive() {
		changeStatus(STATUS_ARCHIVE);
	}

	public void delete() {
		changeStatus(STATUS_NEW);
	}

	/**
	 * Both user ids are ignored; a transfer only sets the assessment to running.
	 */
	public void transfer(String fromUserId, String toUserId) {
		changeStatus(STATUS_RUNNING);
	}

	/**
	 * Always resolves groupId as an organization, even when the delegate is a person.
	 */
	public OrgVo getBoGroup() {
		return OrgHelper.getOrgObjectByIdType(groupId, OrgType.ORG.orgInt());
	}

	/**
	 * Shared by every lifecycle method, so each status change also refreshes modifyDate; setStatus
	 * bypasses this and leaves modifyDate untouched.
	 */
	private void changeStatus(int status) {
		this.status = status;
		this.modifyDate = new Date();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException if setStatus stored a value outside 0..3.
	 */
	public String getStatusDesc() {
		return STATUS_DESC[status];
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

	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

	public String getDelegateId() {
		return delegateId;
	}

	public void setDelegateId(String delegateId) {
		this.delegateId = delegateId;
	}

	public String getDelegateName() {
		return delegateName;
	}

	public void setDelegateName(String delegateName) {
		this.delegateName = delegateName;
	}

	public int getDelegateType() {
		return delegateType;
	}

	public void setDelegateType(int delegateType) {
		this.delegateType = delegateType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getBatchDate() {
		return batchDate;
	}

	public void setBatchDate(int batchDate) {
		this.batchDate = batchDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
}
