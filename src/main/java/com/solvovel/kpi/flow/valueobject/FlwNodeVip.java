/*
 * Ties one user id to a flow node and can be serialized. vipId is set only through its setter.
 */
package com.solvovel.kpi.flow.valueobject;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so two instances are equal only when they are the same object.
 */
public class FlwNodeVip implements Serializable{
	private String vipId;
	
	private FlwNode flwNode;	
	private String userId; //用户的主键
	
	public FlwNodeVip(){
		
	}
	/**
	 * Leaves flwNode null until setFlwNode is called.
	 */
	public FlwNodeVip(String userId){
		this.userId = userId;
	}
	public FlwNodeVip(FlwNode flwNode, String userId){
		this.flwNode = flwNode;
		this.userId = userId;
	}
	public String getVipId() {
		return vipId;
	}
	public void setVipId(String vipId) {
		this.vipId = vipId;
	}
	public FlwNode getFlwNode() {
		return flwNode;
	}
	public void setFlwNode(FlwNode flwNode) {
		this.flwNode = flwNode;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
