/*
 * Serializable pair linking a numeric system organization id to its string UUV organization id and
 * UUV parent id, plus type and name, reached only through getters and setters.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import java.io.Serializable;

/**
 * 系统组织与UUV组织的对应关系（sys_uuv_org_mapping）
 */
public class UUVOrgMapping implements Serializable {

	private static final long serialVersionUID = -1408254416406532075L;
	/**
	 * A primitive long, so an unset id reads as 0 rather than null.
	 */
	private long orgID;		//系统组织ID
	private String uuvOrgID;		//UUV组织ID
	private String uuvOrgParentID;		//UUV上级组织ID
	/**
	 * A primitive int, so an unset type reads as 0.
	 */
	private int orgType;		//组织类型
	private String orgName;		//组织名称

	public UUVOrgMapping() {
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public String getUuvOrgID() {
		return uuvOrgID;
	}

	public void setUuvOrgID(String uuvOrgID) {
		this.uuvOrgID = uuvOrgID;
	}

	public String getUuvOrgParentID() {
		return uuvOrgParentID;
	}

	public void setUuvOrgParentID(String uuvOrgParentID) {
		this.uuvOrgParentID = uuvOrgParentID;
	}

	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
