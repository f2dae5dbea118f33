/*
 * Struts ActionForm for one route out of a flow node. It holds the node the route leaves, the next
 * node it leads to, its flag and description, and its bound menu. It also carries a confirmation
 * tip and a js function for the flow page, a display priority, and several flags. Struts fills it
 * from request parameters through the setters whose names match those parameters. Unlike the
 * neighbouring forms it extends ActionForm directly, not BaseForm. All flags except flgDeleted are
 * strings.
 */
package com.solvovel.kpi.flow.web.form;

import java.text.SimpleDateFormat;

import org.apache.struts.action.ActionForm;

public class RouteForm extends ActionForm{
	/**
	 * 路由编号
	 */
	private String routeCode;
	/**
	 * 节点编号
	 */
	private String nodeCode;
	/**
	 * 路由标识
	 */
	private String routeFlag;
	/**
	 * 路由说明
	 */
	private String routeDesc;
	/**
	 * 对应的节点
	 */
	private String nextNodeCode;
	/**
	 * 菜单编号
	 */
	private String menuId;
	/**
	 * 菜单名称
	 */
	private String menuName;
	/**
	 * 是否是默认的路由
	 */
	private String flgdefaultroute;
	/**
	 * 批量提交步骤
	 */
	private String flgBatchSubmit;
	/**
	 * 流程页面的确认提示
	 */
	private String confirmTip;
	/**
	 *  js函数
	 */
	private String jsFunction;
	/**
	 * 路由页面显示的优先级
	 */
	private int priority;
	/**
	 * 删除标识
	 */
	private int flgDeleted;
	
	/**
	 * 路由属性
	 */
	private String flgAttribute;
	
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Route code identifying this route; null until set.
	 */
	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getRouteFlag() {
		return routeFlag;
	}

	public void setRouteFlag(String routeFlag) {
		this.routeFlag = routeFlag;
	}

	public String getRouteDesc() {
		return routeDesc;
	}

	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}

	public String getNextNodeCode() {
		return nextNodeCode;
	}

	/**
	 * The route's target node. No check is made that it differs from nodeCode, so a route back to
	 * its own node is stored as given.
	 */
	public void setNextNodeCode(String nextNodeCode) {
		this.nextNodeCode = nextNodeCode;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getFlgdefaultroute() {
		return flgdefaultroute;
	}

	/**
	 * Kept as a string with no parsing or trimming, so "1" and " 1" stay distinct values.
	 */
	public void setFlgdefaultroute(String flgdefaultroute) {
		this.flgdefaultroute = flgdefaultroute;
	}

	public String getFlgBatchSubmit() {
		return flgBatchSubmit;
	}

	/**
	 * String flag marking a batch-submit step; stored exactly as received.
	 */
	public void setFlgBatchSubmit(String flgBatchSubmit) {
		this.flgBatchSubmit = flgBatchSubmit;
	}

	public String getConfirmTip() {
		return confirmTip;
	}

	public void setConfirmTip(String confirmTip) {
		this.confirmTip = confirmTip;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Display order of routes on a page. It is stored unchecked, and this form defines no
	 * comparison of its own.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getFlgDeleted() {
		return flgDeleted;
	}

	/**
	 * An int flag, unlike the string flags above; it is 0 on a new form until set.
	 */
	public void setFlgDeleted(int flgDeleted) {
		this.flgDeleted = flgDeleted;
	}

	public String getJsFunction() {
		return jsFunction;
	}

	/**
	 * Stored verbatim; the form does no escaping or validation of the function text.
	 */
	public void setJsFunction(String jsFunction) {
		this.jsFunction = jsFunction;
	}

	public String getFlgAttribute() {
		return flgAttribute;
	}

	/**
	 * Route attribute kept as a string, like the other string flags, with no check on its value.
	 */
	public void setFlgAttribute(String flgAttribute) {
		this.flgAttribute = flgAttribute;
	}
	
	
}
