/*
 * Holds a link between a superior user and a subordinate user, with a relation type, all as
 * strings. constructUpSubUser copies the first UpUserID, SubUserID and RelationTypeID children of
 * an element. If any of them is absent, get(0) on the empty list throws IndexOutOfBoundsException.
 */
package com.solvovel.kpi.common.webservice.uuv.vo;

import org.jdom.Element;

public class UpSubUser {
    
	private String upUserID;
	private String subUserID;
	private String relationTypeID;
	
	public String getUpUserID() {
		return upUserID;
	}
	public void setUpUserID(String upUserID) {
		this.upUserID = upUserID;
	}
	public String getSubUserID() {
		return subUserID;
	}
	public void setSubUserID(String subUserID) {
		this.subUserID = subUserID;
	}
	public String getRelationTypeID() {
		return relationTypeID;
	}
	public void setRelationTypeID(String relationTypeID) {
		this.relationTypeID = relationTypeID;
	} 
	
	public static UpSubUser constructUpSubUser(Element upSubUser){
		UpSubUser result = new UpSubUser(); 
		Element upUserID = (Element)upSubUser.getChildren("UpUserID").get(0);
		String strUpUserID = upUserID.getText();
		Element subUserID = (Element)upSubUser.getChildren("SubUserID").get(0);
		String strSubUserID = subUserID.getText();
		Element relationTypeID = (Element)upSubUser.getChildren("RelationTypeID").get(0);
		String strRelationTypeID = relationTypeID.getText();		
		result.setUpUserID(strUpUserID);
		result.setSubUserID(strSubUserID);
		result.setRelationTypeID(strRelationTypeID);		
		return result;
	}
}
