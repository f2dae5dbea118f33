/*
 * Bundles one business object with its info, delegate name, source node, generation time, deal
 * status and work-item type in a mutable bean. Values arrive through the six-argument constructor
 * or the setters. The generation time can be set either as a Date or as text in a fixed pattern.
 */
package com.solvovel.kpi.flow.web;

import com.solvovel.kpi.flow.busi.BusinessObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BOListObject {

	private BusinessObject bo;
	private BoInfo boInfo;
	private String delegateName;
	private String fromNode;
	private Date genDate;
	/**
	 * Both flag getters turn a null into "", so callers get a string even after setHaveOpt(null)
	 * or setHaveRet(null).
	 */
	private String haveOpt = "true";
	private String haveRet = "flase";
	private int deal_status;
	private int workItemType;

	public int getWorkItemType() {
		return workItemType;
	}
	public void setWorkItemType(int workItemType) {
		this.workItemType = workItemType;
	}
	public BOListObject(){
		
	}
	/**
	 * Leaves haveOpt and haveRet at their initial values and workItemType at 0.
	 */
	public BOListObject(BusinessObject bo, BoInfo boInfo, String delegateName,
			String fromNode, Date genDate, int deal_status) {
		this.bo = bo;
		this.boInfo = boInfo;
		this.delegateName = delegateName;
		this.fromNode = fromNode;
		this.genDate = genDate;
		this.deal_status = deal_status;
	}
	
	public BusinessObject getBo() {
		return bo;
	}
	public void setBo(BusinessObject bo) {
		this.bo = bo;
	}
	public BoInfo getBoInfo() {
		return boInfo;
	}
	public void setBoInfo(BoInfo boInfo) {
		this.boInfo = boInfo;
	}
	public int getDeal_status() {
		return deal_status;
	}
	public void setDeal_status(int deal_status) {
		this.deal_status = deal_status;
	}
	public String getDelegateName() {
		return delegateName;
	}
	public void setDelegateName(String delegateName) {
		this.delegateName = delegateName;
	}
	public String getFromNode() {
		return fromNode;
	}
	public void setFromNode(String fromNode) {
		this.fromNode = fromNode;
	}
	public Date getGenDate() {
		return genDate;
	}
	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}
	/**
	 * A text that does not match the minute-precision pattern makes parse throw, and genDate keeps
	 * its earlier value. A new SimpleDateFormat is built on each call, so no formatter is shared.
	 */
	public void setGenDate(String genDate) throws Exception {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.genDate = sdf.parse(genDate);
	}
	public String getHaveOpt() {
		if(haveOpt==null) return "";
		return haveOpt;
	}
	public void setHaveOpt(String haveOpt) {
		this.haveOpt = haveOpt;
	}
	public String getHaveRet() {
		if(haveRet==null) return "";
		return haveRet;
	}
	public void setHaveRet(String haveRet) {
		this.haveRet = haveRet;
	}

}
