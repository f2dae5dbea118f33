/*
 * Holds an organization record parsed from XML, plus the log ID, time, object type and action type
 * passed in. constructOrg requires the OrgID, OrgName, ShortName, CreateDate and AdOuName
 * children. It cuts the creation timestamp down to date and time and maps the area and type names
 * to integer IDs through lookup tables in Constant. The SAP ID is always the empty string, and
 * unlike the change-log record there is no sync type.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import com.solvovel.kpi.common.webservice.uuv.Constant;

import java.io.Serializable;

import org.jdom.Element;

public class Organization implements Serializable {    
	
	private static final long serialVersionUID = 3352412306275949673L;    
    
    private String logID;                //LogID
    private String logTime;              //LogTime
    private String actionType;   //ActionType 操作类型
 
    private String objectType;   //ObjectType 对象类型
    private String orgID;                //ORGID 单位ID
    private String orgName;              //ORGNAME
    private String shortName;            //SHORTNAME 简称
    private String createDate;           //CREATEDATE 创建时间
    private String adOuName;             //ADOUNAME 对应AD系统名
    /**
     * An integer looked up from the OrgArea text; it is -1 when that child is absent.
     */
    private int areaID;                 //AREAID 区域
    private int orgTypeID;              //ORGTYPEID 单位类型
    private String sapID;                //SAPID SAP内部编码
   	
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



	/**
	 * Each of the five text children must exist. get(0) on an empty child list throws
	 * IndexOutOfBoundsException, so one missing element stops the whole build.
	 */
	public static Organization constructOrg(Element org, 
                             String logID, String logTime, String objectType, String actionType){
		Organization result = new Organization();
		Element orgID = (Element)org.getChildren("OrgID").get(0);
		String strOrgID = orgID.getText();
		
		Element orgName = (Element)org.getChildren("OrgName").get(0);
		String strOrgName = orgName.getText();
		
		Element shortName = (Element)org.getChildren("ShortName").get(0);
		String strShortName = shortName.getText();
		
		Element createDate = (Element)org.getChildren("CreateDate").get(0);
		String strCreateDate = createDate.getText();
		// Uses the same cut as the change log: a string of 19 or more characters keeps positions
		// 0-9 and 11-18 with a space between, turning a "T"-separated timestamp into "YYYY-MM-DD
		// hh:mm:ss".
		if(strCreateDate.length()>=19){
		  strCreateDate = strCreateDate.substring(0, 10)+" "+strCreateDate.substring(11, 19);
		}
		
		
		Element adOuName = (Element)org.getChildren("AdOuName").get(0);
		String strAdOuName = adOuName.getText();
		
		// Area and type arrive as names, not numbers. The lookup result is cast to Integer and
		// unboxed, and -1 remains only when the child is missing.
		int areaID = -1;
		if(org.getChildren("OrgArea").size()>0){
		  Element area = (Element)org.getChildren("OrgArea").get(0);
		  String strArea = area.getText();
		  areaID = ((Integer)Constant.orgArea.get(strArea)).intValue();
		}
		
		int orgTypeID = -1;
		if(org.getChildren("OrgType").size()>0){
		  Element orgType = (Element)org.getChildren("OrgType").get(0);
		  String strOrgType = orgType.getText();
		  orgTypeID = ((Integer)Constant.orgType.get(strOrgType)).intValue();
		}		
		
		// This value is never read from the element.
		String sapID = "";
		
		result.setOrgID(strOrgID);
		result.setOrgName(strOrgName);
		result.setShortName(strShortName);
		result.setCreateDate(strCreateDate);
		result.setAdOuName(strAdOuName);
		result.setAreaID(areaID);
		result.setOrgTypeID(orgTypeID);
		result.setSapID(sapID);
		
		result.setActionType(actionType);
		result.setObjectType(objectType);
		result.setLogID(logID);
		result.setLogTime(logTime);
		
		return result;
	}
}
