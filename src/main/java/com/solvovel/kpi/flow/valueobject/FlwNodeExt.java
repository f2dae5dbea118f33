/*
 * Holds one named parameter of a flow node: its variable name, display name, input kind, option
 * list, current value, owning node, remark, a support flag and a business type. Instances are
 * filled through setters. Equality, hashing and the string form all draw on the same eight fields.
 * copy() builds a detached duplicate of the parameter's definition and value.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class FlwNodeExt extends BaseVO {
	private String id;// 主键
	private String paraName;// 名称（变量名）
	private String paraDisName;// 显示名称
	private String paraType;// 类型（是由输入框、下拉框、勾选框等）
	private String listValues;// 可选值list
	private String paraValue;// 值
	private String flowNode;// 所属节点
	private int flgFlowNode;// 是否流程节点是支持该参数的（是否由该属性判断该节点支持某些功能,1是0否）
	private String remark;// 说明
	private String busiType;// 业务类型,流程以后扩展的业务类型

	public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

	/**
	 * Overrides the identifier accessor of BaseVO, so code that reads ids through the base type
	 * gets this parameter's key.
	 */
	@Override
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParaName() {
		return this.paraName;
	}

	public void setParaName(String paraName) {
		this.paraName = paraName;
	}

	public String getParaDisName() {
		return this.paraDisName;
	}

	public void setParaDisName(String paraDisName) {
		this.paraDisName = paraDisName;
	}

	public String getParaType() {
		return this.paraType;
	}

	public void setParaType(String paraType) {
		this.paraType = paraType;
	}

	public String getListValues() {
		return this.listValues;
	}

	public void setListValues(String listValues) {
		this.listValues = listValues;
	}

	public String getParaValue() {
		return this.paraValue;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}

	public String getFlowNode() {
		return this.flowNode;
	}

	public void setFlowNode(String flowNode) {
		this.flowNode = flowNode;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Two parameters are equal when id, paraName, paraDisName, paraType, listValues, paraValue,
	 * flowNode and remark all match, with two nulls counting as a match. flgFlowNode and busiType
	 * are not compared, so rows that differ only in those fields are equal.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof FlwNodeExt)) {
			return false;
		}
		FlwNodeExt ext = (FlwNodeExt) object;
		return new org.apache.commons.lang.builder.EqualsBuilder().append(
				this.id, ext.id).append(this.paraName, ext.paraName).append(
				this.paraDisName, ext.paraDisName).append(this.paraType,
				ext.paraType).append(this.listValues, ext.listValues).append(
				this.paraValue, ext.paraValue).append(this.flowNode,
				ext.flowNode).append(this.remark, ext.remark).isEquals();
	}

	/**
	 * Hashes the same eight fields that equals compares, so equal objects always share a hash
	 * code.
	 */
	public int hashCode() {
		return new HashCodeBuilder(-426830461, 631494429).append(this.id)
				.append(this.paraName).append(this.paraDisName).append(
						this.paraType).append(this.listValues).append(
						this.paraValue).append(this.flowNode).append(
						this.remark).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("id", this.id).append("paraName", this.paraName).append(
						"paraDisName", this.paraDisName).append("paraType",
						this.paraType).append("listValues", this.listValues)
				.append("paraValue", this.paraValue).append("flowNode",
						this.flowNode).append("remark", this.remark)
				.toString();
	}
	
	/**
	 * Copies only the name, type, value, display name, option list and remark. id, flowNode and
	 * busiType stay null and flgFlowNode stays 0, so the result has no key or owning node until
	 * the caller sets them. Because id and flowNode take part in equals, copying a parameter whose
	 * id is set gives an object that is not equal to its source.
	 */
	public FlwNodeExt copy(){
		FlwNodeExt copy = new FlwNodeExt();
		copy.setParaName(paraName);
		copy.setParaType(paraType);
		copy.setParaValue(paraValue);
		copy.setParaDisName(paraDisName);
		copy.setListValues(listValues);
		copy.setRemark(remark);
		return copy;
	}

	public int getFlgFlowNode() {
		return flgFlowNode;
	}

	public void setFlgFlowNode(int flgFlowNode) {
		this.flgFlowNode = flgFlowNode;
	}
}
