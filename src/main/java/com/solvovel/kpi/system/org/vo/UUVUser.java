/*
 * Holds one user synchronization record as a plain bean. It carries the user's identity fields
 * (account name, Chinese name, SAP id, email, org), the sync action and its timestamp, an operator
 * code and flags. Every field is read and written only through its getter and setter, with no
 * validation, defaults or links between fields.
 */
package com.solvovel.kpi.system.org.vo;

import java.util.Date;

/**
 * 用户同步记录
 */
public class UUVUser {
	/**
	 * Fixed action codes ADD, MOD and DEL; nothing in this class checks that actionType or
	 * syncType holds one of them.
	 */
	public static final String SYNC_ADD = "ADD";
	public static final String SYNC_MOD = "MOD";
	public static final String SYNC_DEL = "DEL";
	
	/**
	 * The int fields logId, operatorCode, isSync, statuesType and priority read as 0 until set, so
	 * an unset value cannot be told apart from a stored zero.
	 */
	private int logId;
	private String userId;  //用户ID
	private Date syncDate;
	private String actionType;	//operate
	private String displayAction;
	private int operatorCode;	//操作员代码
	private int isSync;
	private String accountName;	//AD账户名
	private String chsName;		//中文名
	private String sapId;		//sapid
	private String email;		//邮件地址
	private int statuesType;	//状态类型
	private int priority;		//优先级
	private String orgId;
	private String remark;		//备注
	private String syncType;
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getChsName() {
		return chsName;
	}
	public void setChsName(String chsName) {
		this.chsName = chsName;
	}
	public String getDisplayAction() {
		return displayAction;
	}
	public void setDisplayAction(String displayAction) {
		this.displayAction = displayAction;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getIsSync() {
		return isSync;
	}
	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}
	public int getLogId() {
		return logId;
	}
	public void setLogId(int logId) {
		this.logId = logId;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getSapId() {
		return sapId;
	}
	public void setSapId(String sapId) {
		this.sapId = sapId;
	}
	public int getStatuesType() {
		return statuesType;
	}
	public void setStatuesType(int statuesType) {
		this.statuesType = statuesType;
	}
	public Date getSyncDate() {
		return syncDate;
	}
	/**
	 * Keeps the caller's Date object, so changing that Date later also changes this record.
	 */
	public void setSyncDate(Date syncDate) {
		this.syncDate = syncDate;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getOperatorCode() {
		return operatorCode;
	}
	public void setOperatorCode(int operatorCode) {
		this.operatorCode = operatorCode;
	}
	public String getSyncType() {
		return syncType;
	}
	public void setSyncType(String syncType) {
		this.syncType = syncType;
	}
	
	
}
