/*
 * Web form bean for one flow business parameter: name, value, display name, type, allowed values,
 * remark and the flow or node it belongs to, all held as strings with getters and setters.
 */
package com.solvovel.kpi.flow.web.form;

import com.solvovel.kpi.base.BaseForm;

/**
 * 流程业务参数表单
 */
public class ExtForm extends BaseForm {

	private static final long serialVersionUID = 1L;

	/**
	 * 参数名
	 */
	private String paraName;
	/**
	 * 参数值
	 */
	private String paraValue;
	/**
	 * 参数显示名称
	 */
	private String paraDisName;
	/**
	 * 参数类型
	 */
	private String paraType;
	/**
	 * 可选值列表
	 */
	private String listValues;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 所属流程或节点编号
	 */
	private String flowNode;

	public String getParaName() {
		return paraName;
	}

	public void setParaName(String paraName) {
		this.paraName = paraName;
	}

	/**
	 * The value stays a string whatever paraType says; any conversion is up to the reader.
	 */
	public String getParaValue() {
		return paraValue;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * A single field holds either a flow code or a node code, and the form itself doesn't record
	 * which.
	 */
	public String getFlowNode() {
		return flowNode;
	}

	public void setFlowNode(String flowNode) {
		this.flowNode = flowNode;
	}
}
