/*
 * Holds one organization record from an XML change log, with the log's ID, time, object type,
 * action type and sync type. constructOrg reads the organization fields through getElementText,
 * which yields an empty string for a missing child. It cuts the creation timestamp down to date
 * and time, and it parses the area and type IDs as integers, using -1 when those children are
 * absent. Sync status, sync time, parent ID, display order and isTips are not filled there and
 * keep their defaults until set.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import java.io.Serializable;

import org.jdom.Element;

public class OrgChangeLog implements Serializable {    
	
	private static final long serialVersionUID = 3352412306275949673L;
	 
	private String logID;                //LogID
	private String logTime;              //LogTime
   
	private String actionType;   //ActionType 操作类型
	private String objectType;   //ObjectType 对象类型
	/**
	 * An int flag that constructOrg leaves at 0.
	 */
	private int isSync;               //IsSync
	private String orgID;                //ORGID 单位ID
	private String orgName;              //ORGNAME
	private String shortName;            //SHORTNAME 简称
	private String createDate;           //CREATEDATE 创建时间
	private String adOuName;             //ADOUNAME 对应AD系统名
	/**
	 * Set to -1 when the AreaID child is absent.
	 */
	private int areaID;                 //AREAID 区域
	private int orgTypeID;              //ORGTYPEID 单位类型
	private String sapID;                //SAPID SAP内部编码
	private String syncType;             //SyncType
	private String syncTime;             //SyncTime
	private String upObjID;
	private double displayOrder = 0;
	private int isTips;
	
	public int getIsTips() {
		return isTips;
	}

	public void setIsTips(int isTips) {
		this.isTips = isTips;
	}

	public double getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(double displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getUpObjID() {
		return upObjID;
	}

	public void setUpObjID(String upObjID) {
		this.upObjID = upObjID;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public int getIsSync() {
		return isSync;
	}

	public void setIsSync(int isSync) {
		this.isSync = isSync;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getLogID() {
		return logID;
	}

	public void setLogID(String logID) {
		this.logID = logID;
	}

	public String getLogTime() {
		return logTime;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAdOuName() {
		return adOuName;
	}

	public void setAdOuName(String adOuName) {
		this.adOuName = adOuName;
	}
 
	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}
  
	public int getOrgTypeID() {
		return orgTypeID;
	}

	public void setOrgTypeID(int orgTypeID) {
		this.orgTypeID = orgTypeID;
	}

	public String getSapID() {
		return sapID;
	}

	public void setSapID(String sapID) {
		this.sapID = sapID;
	}

 
	public String getSyncType() {
		return syncType;
	}

	public void setSyncType(String syncType) {
		this.syncType = syncType;
	}
	
	/**
	 * Returns the text of the first child named name, or "" when there is none, so callers never
	 * get null for a missing element.
	 */
	private static String getElementText(Element org, String name){
		String text = "";
		if(org.getChild(name)==null){
		  
		}else {
			if(org.getChildren(name).size()>0){
				Element element = (Element)org.getChildren(name).get(0);
			     text = String.valueOf(element.getText());
			}
		}
		return text;
	}
	
	/**
	 * Only the first child of each name is used. Missing text children give empty strings, but a
	 * failure to parse a number reaches the caller.
	 */
	public static OrgChangeLog constructOrg(Element org, 
                             String logID, String logTime, String objectType, String actionType, String syncType){
		OrgChangeLog result = new OrgChangeLog();
		String strOrgID = getElementText(org,"OrgID"); 
		String strOrgName = getElementText(org,"OrgName");
		String strShortName = getElementText(org,"ShortName");
		String strCreateDate =getElementText(org,"CreateDate");
		// A string of 19 or more characters keeps positions 0-9 and 11-18 with a space between, so
		// "YYYY-MM-DDThh:mm:ss.fff" becomes "YYYY-MM-DD hh:mm:ss". Shorter values, including "",
		// pass through unchanged.
		if(strCreateDate.length()>=19){
		  strCreateDate = strCreateDate.substring(0, 10)+" "+strCreateDate.substring(11, 19);
		}
		String strAdOuName = getElementText(org,"AdOuName");
		
		// Unlike the text fields, AreaID and OrgTypeID have no empty fallback: a child that is
		// present but empty or non-numeric throws NumberFormatException.
		int areaID = -1;
		if(org.getChildren("AreaID").size()>0){
		  Element area = (Element)org.getChildren("AreaID").get(0);
		  areaID = Integer.parseInt(area.getText());
		}
		
		int orgTypeID = -1;
		if(org.getChildren("OrgTypeID").size()>0){
		  Element orgType = (Element)org.getChildren("OrgTypeID").get(0);
		  orgTypeID = Integer.parseInt(orgType.getText());		 
		} 
		
		// A missing SapID gives "", not null.
		String strSapID = "";		
		strSapID = getElementText(org,"SapID");  
		
		result.setOrgID(strOrgID);
		result.setOrgName(strOrgName);
		result.setShortName(strShortName);
		result.setCreateDate(strCreateDate);
		result.setAdOuName(strAdOuName);
		
		result.setAreaID(areaID);
		result.setOrgTypeID(orgTypeID);
		result.setSapID(strSapID);
		
		result.setActionType(actionType);
		result.setObjectType(objectType);
		result.setLogID(logID);
		result.setLogTime(logTime);
		result.setSyncType(syncType);
		
		return result;
	}
	
}
