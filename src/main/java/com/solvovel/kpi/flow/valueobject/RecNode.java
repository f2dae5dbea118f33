/*
 * Transition record that holds its owning instance, batch and flow identity, and the from node,
 * route and to node, each as an id plus a display name. The alias setters setBatchId and
 * setCreateDate forward to setBatch and setGenDate, so callers using either name set the same
 * field.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 流程实例的节点流转记录（每经过一个环节生成一条）
 */
public class RecNode extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * 所属流程实例
	 */
	private RecFlow recFlow;

	/**
	 * 流程批次id（HQL中的属性名为batch）
	 */
	private String batch;

	/**
	 * Flow code and name are stored on the record itself, beside the recFlow reference.
	 */
	private String flowCode;

	private String flowName;

	/**
	 * 来源环节
	 */
	private String fromNode;

	/**
	 * Display names sit beside each id, and nothing here keeps them in sync.
	 */
	private String fromNodeName;

	/**
	 * 经过的路由
	 */
	private String route;

	private String routeName;

	/**
	 * 到达环节
	 */
	private String toNode;

	private String toNodeName;

	/**
	 * 生成时间（HQL按genDate排序）
	 */
	private Date genDate = new Date();

	public RecNode() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public RecFlow getRecFlow() {
		return recFlow;
	}

	public void setRecFlow(RecFlow recFlow) {
		this.recFlow = recFlow;
	}

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	/**
	 * 同setBatch，流程引擎中使用该名称
	 */
	public void setBatchId(String batchId) {
		setBatch(batchId);
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getFromNode() {
		return fromNode;
	}

	public void setFromNode(String fromNode) {
		this.fromNode = fromNode;
	}

	public String getFromNodeName() {
		return fromNodeName;
	}

	public void setFromNodeName(String fromNodeName) {
		this.fromNodeName = fromNodeName;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getToNode() {
		return toNode;
	}

	public void setToNode(String toNode) {
		this.toNode = toNode;
	}

	public String getToNodeName() {
		return toNodeName;
	}

	public void setToNodeName(String toNodeName) {
		this.toNodeName = toNodeName;
	}

	/**
	 * genDate defaults to construction time, so a record has a timestamp even if no setter is
	 * called; setGenDate or setCreateDate overrides it.
	 */
	public Date getGenDate() {
		return genDate;
	}

	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}

	/**
	 * 同setGenDate，流程引擎中使用该名称
	 */
	public void setCreateDate(Date createDate) {
		setGenDate(createDate);
	}
}
