/*
 * Holds one parent-to-child object relation taken from an XML change log, together with the log
 * entry's ID, time, object type, action type and sync type. constructObjectConn is the factory. It
 * pulls the upper and lower object IDs and an optional display order out of a JDOM element and
 * copies the log metadata passed alongside it. The two object types and isTips are not read from
 * XML there and stay 0 until a setter is called.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import java.io.Serializable;

import org.jdom.Element;

public class ObjectRelations implements Serializable {
	
	private static final long serialVersionUID = -6727743566050937415L;      
      
    private String logID;                    //LogID
    private String logTime;                  //LogTime
    private String upObjID;                  //上级OgjID
    private String subObjID;                 //下级OgjID
    private int upObjType;               //上级ObjType
    private int subObjType;              //下级ObjType
    private String actionType;               //ActionType 操作类型
    private String objectType;               //ObjectType 对象类型
    /**
     * Read and written through getDisplayOrder and setDisplayOrder; it stays 0 unless the element
     * supplies a value.
     */
    private double ShowOrder;
    private String syncType;
	private int isTips;	
	 

	public int getIsTips() {
		return isTips;
	}

	public void setIsTips(int isTips) {
		this.isTips = isTips;
	}

	public String getUpObjID() {
		return upObjID;
	}

	public void setUpObjID(String upObjID) {
		this.upObjID = upObjID;
	}

	public String getSubObjID() {
		return subObjID;
	}

	public void setSubObjID(String subObjID) {
		this.subObjID = subObjID;
	}

	public int getUpObjType() {
		return upObjType;
	}

	public void setUpObjType(int upObjType) {
		this.upObjType = upObjType;
	}

	public int getSubObjType() {
		return subObjType;
	}

	public void setSubObjType(int subObjType) {
		this.subObjType = subObjType;
	}
	
	public double getDisplayOrder(){
		return ShowOrder;
	}
	
	public void setDisplayOrder(double ShowOrder){
		this.ShowOrder = ShowOrder;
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

	public String getSyncType() {
		return syncType;
	}

	public void setSyncType(String syncType) {
		this.syncType = syncType;
	}
 


	
	/**
	 * Only the first child of each name is read, and later duplicates are ignored.
	 */
	public static ObjectRelations constructObjectConn(Element objCon, 
                             String logID, String logTime, String objectType, String actionType, String syncType){
		ObjectRelations result = new ObjectRelations();
		String strUpObjID = null;		
		// A missing UpObjID or SubObjID child leaves that ID null instead of failing.
		if(objCon.getChildren("UpObjID").size()>0){
		  Element upObjID = (Element)objCon.getChildren("UpObjID").get(0);
		  strUpObjID = upObjID.getText();
		}
		String strSubObjID = null;
		if(objCon.getChildren("SubObjID").size()>0){
		  Element subObjID = (Element)objCon.getChildren("SubObjID").get(0);
		  strSubObjID = subObjID.getText();
		}		

		
		// A missing or blank DisplayOrder keeps 0. Text such as "2.5" becomes 2.5, while
		// non-numeric text throws NumberFormatException out of this method.
		double dDisplay = 0;
		if(objCon.getChildren("DisplayOrder").size()>0){
		  Element ShowOrder = (Element)objCon.getChildren("DisplayOrder").get(0);
		  String strShowOrder = ShowOrder.getText();
		  if(strShowOrder==null||strShowOrder.trim().equals("")){
			  
		  } else dDisplay = new Double(strShowOrder);
		}
		
		result.setUpObjID(strUpObjID);
		result.setSubObjID(strSubObjID);
	    result.setDisplayOrder(dDisplay);		 
		
		// The log metadata is copied from the arguments as given, with no null check.
		result.setLogID(logID);
		result.setLogTime(logTime);
		result.setObjectType(objectType);
		result.setActionType(actionType);		 
		result.setSyncType(syncType);
		
		return result;
	}

}
