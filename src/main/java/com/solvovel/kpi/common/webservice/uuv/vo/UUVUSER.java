/*
 * Serializable holder for one UUV user: ids, display and logon names, contact fields, position,
 * owning organization, sort order and deletion flag, accessed through getters and setters with no
 * other logic.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import java.io.Serializable;

/**
 * UUV用户（全量初始化时写入用户表）
 */
public class UUVUSER implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 7297095725166102433L;
	private String id;		//用户ID
	private String name;		//中文名
	private String logonId;		//登录账号
	private String mss;		//SAPID
	private String xlt;		//小灵通
	private String email;		//邮件地址
	private String positionId;		//岗位ID
	/**
	 * orgName is stored beside orgId; the setters don't keep them consistent, so callers must set
	 * both.
	 */
	private String orgId;		//所属组织ID
	private String orgName;		//所属组织名称
	/**
	 * The sort key is stored as a double, which allows fractional ordering values.
	 */
	private double priority;		//排序
	/**
	 * A primitive int, so an unfilled object reads 0.
	 */
	private int flgDeleted;		//删除标记

	/**
	 * The empty constructor lets the object be created first and filled through setters.
	 */
	public UUVUSER() {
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

	public String getLogonId() {
		return logonId;
	}

	public void setLogonId(String logonId) {
		this.logonId = logonId;
	}

	public String getMss() {
		return mss;
	}

	public void setMss(String mss) {
		this.mss = mss;
	}

	public String getXlt() {
		return xlt;
	}

	public void setXlt(String xlt) {
		this.xlt = xlt;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public double getPriority() {
		return priority;
	}

	public void setPriority(double priority) {
		this.priority = priority;
	}

	public int getFlgDeleted() {
		return flgDeleted;
	}

	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}
}
