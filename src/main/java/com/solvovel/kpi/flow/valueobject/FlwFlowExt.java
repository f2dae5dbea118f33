/*
 * Holds one named parameter record (display name, type, list values, value, remark) that is tied
 * to an owning FlwFlow and to a node id through flgFlowNode and flowNodeId. It has only plain
 * getters and setters and no logic.
 */
package com.solvovel.kpi.flow.valueobject;

import java.io.Serializable;

public class FlwFlowExt implements Serializable{

	private static final long serialVersionUID = 1100985023449952433L;
	private String id;
	/**
	 * A plain reference to the owning flow: setting it does not add this record to any set on that
	 * flow, and serializing this object also walks into the referenced flow.
	 */
	private FlwFlow flwFlow; 
	private String paraName;
	private String paraDisName;
	private String paraType;
	private String listValues;
	private String paraValue;
	private String remark;
	/**
	 * Defaults to 0 because no initialiser is given; it is stored apart from flowNodeId, and
	 * nothing here keeps the two consistent.
	 */
	private int flgFlowNode;
	private String flowNodeId;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public FlwFlow getFlwFlow() {
		return flwFlow;
	}
	public void setFlwFlow(FlwFlow flwFlow) {
		this.flwFlow = flwFlow;
	}
	public String getParaName() {
		return paraName;
	}
	public void setParaName(String paraName) {
		this.paraName = paraName;
	}
	public String getParaDisName() {
		return paraDisName;
	}
	public void setParaDisName(String paraDisName) {
		this.paraDisName = paraDisName;
	}
	public String getParaType() {
		return paraType;
	}
	public void setParaType(String paraType) {
		this.paraType = paraType;
	}
	public String getListValues() {
		return listValues;
	}
	public void setListValues(String listValues) {
		this.listValues = listValues;
	}
	public String getParaValue() {
		return paraValue;
	}
	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getFlgFlowNode() {
		return flgFlowNode;
	}
	public void setFlgFlowNode(int flgFlowNode) {
		this.flgFlowNode = flgFlowNode;
	}
	public String getFlowNodeId() {
		return flowNodeId;
	}
	public void setFlowNodeId(String flowNodeId) {
		this.flowNodeId = flowNodeId;
	}

	
}
