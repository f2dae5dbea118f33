/*
 * Result bean returned by the workflow web service operations, carrying a success flag, a message
 * and a payload string.
 */
package com.solvovel.wfengine.ws.assist;

/**
 * webservice调用的返回结果（Axis按JavaBean序列化）
 */
public class ActionResult implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 调用是否成功（属性名拼写沿用接口约定）
	 */
	private boolean sueecss;

	/**
	 * 调用结果说明
	 */
	private String actionResult;

	/**
	 * 返回的业务数据（xml字符串）
	 */
	private String businessObject;

	public ActionResult() {
	}

	/**
	 * The serialized property name comes from this accessor pair, so renaming it would change the
	 * element name that callers expect.
	 */
	public boolean isSueecss() {
		return sueecss;
	}

	public void setSueecss(boolean sueecss) {
		this.sueecss = sueecss;
	}

	public String getActionResult() {
		return actionResult;
	}

	public void setActionResult(String actionResult) {
		this.actionResult = actionResult;
	}

	public String getBusinessObject() {
		return businessObject;
	}

	public void setBusinessObject(String businessObject) {
		this.businessObject = businessObject;
	}
}
