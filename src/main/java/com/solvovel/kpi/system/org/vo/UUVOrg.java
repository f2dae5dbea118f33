/*
 * Carries one organization change read from the sync log and relation tables. The fields give the
 * affected org id, name and parent, the kind of change and object, the log id and timestamp,
 * ordering, and whether the change has been applied. It does not extend BaseVO and declares no
 * serialVersionUID.
 */
package com.solvovel.kpi.system.org.vo;

import java.util.Date;

/**
 * 组织机构同步记录（读取SYS_UUV_ORG_CHANGELOG、SYS_UUV_RELATIONS）
 */
public class UUVOrg {

	private String id;				//组织机构ID
	private String name;			//组织机构名称
	private String parentId;		//上级组织机构ID
	/**
	 * A String code (ADD, MOD or DEL) rather than an int.
	 */
	private String actionType;		//操作类型 ADD/MOD/DEL
	private String objectType;		//对象类型 ORG/ROO
	private String operatorName;	//操作显示名称
	/**
	 * The id of the log row this record was read from.
	 */
	private int logId;				//同步日志ID
	private int priority;			//排序
	/**
	 * Any value other than 0 means the change has already been applied.
	 */
	private int isSync;				//是否已同步，0为未同步
	private int operatorCode;		//操作代码
	private Date syncDate;			//日志时间

	public UUVOrg() {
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

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public int getLogId() {
		return logId;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getIsSync() {
		return isSync;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

	public int getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(int operatorCode) {
		this.operatorCode = operatorCode;
	}

	public Date getSyncDate() {
		return syncDate;
	}

	public void setSyncDate(Date syncDate) {
		this.syncDate = syncDate;
	}
}
