/*
 * Carries the settings of one overdue-reminder template for a flow. It holds the flow code, a name
 * and how often, in hours, a reminder repeats. It also holds 0/1 flags for timing from the
 * previous step's submission and for auto-submitting pending items, plus the auto-submit time as
 * separate int fields and an excepted step id. Every field is read and written through plain
 * getters and setters with no checks.
 */
package com.solvovel.kpi.flow.web.form;

import com.solvovel.kpi.base.BaseForm;

import java.text.SimpleDateFormat;

public class MonitorForm extends BaseForm{

	/**
	 * Identifies the template; null until set.
	 */
	private String id;

	/**
	 * 流程代码
	 */
	private String flowCode;
	/**
	 * 模板名称
	 */
	private String monitorName;

	/**
	 * 超时提醒重复频率，单位：小时
	 */
	private int frequency;
	/**
	 * 是否依据前环节提交时间过期
	 * 0:否
	 * 1:是
	 */
	private int flgFromPreviouse;
	/**
	 * 是否设置自动提交待办事宜（每隔一段时间将待办事宜自动提交）
	 * 0：不自动提交
	 * 1：自动提交
	 */
	private int flgAuto;
	/**
	 * 自动提交待办事宜日期（几日的某时某分）
	 */
	private int autoYear;
	/**
	 * The rest of the auto-submit time follows autoYear as separate ints. They default to 0 and
	 * are not range-checked, so a month of 13 is stored as given.
	 */
	private int autoMonth;
	private int autoDate;
	private int autoHour;
	private int autoMinitue;
	/**
	 * 豁免环节
	 */
	private String exceptId;
	
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getMonitorName() {
		return monitorName;
	}

	public void setMonitorName(String monitorName) {
		this.monitorName = monitorName;
	}

	public int getFrequency() {
		return frequency;
	}

	/**
	 * Zero or negative hours are not rejected here.
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getFlgFromPreviouse() {
		return flgFromPreviouse;
	}

	/**
	 * Expects 0 (no) or 1 (yes); any other int is stored unchanged.
	 */
	public void setFlgFromPreviouse(int flgFromPreviouse) {
		this.flgFromPreviouse = flgFromPreviouse;
	}

	public int getFlgAuto() {
		return flgAuto;
	}

	/**
	 * Expects 0 for no auto-submit and 1 for auto-submit; other values are stored as given.
	 */
	public void setFlgAuto(int flgAuto) {
		this.flgAuto = flgAuto;
	}

	public int getAutoYear() {
		return autoYear;
	}

	public void setAutoYear(int autoYear) {
		this.autoYear = autoYear;
	}

	public int getAutoMonth() {
		return autoMonth;
	}

	public void setAutoMonth(int autoMonth) {
		this.autoMonth = autoMonth;
	}

	public int getAutoDate() {
		return autoDate;
	}

	public void setAutoDate(int autoDate) {
		this.autoDate = autoDate;
	}

	public int getAutoHour() {
		return autoHour;
	}

	public void setAutoHour(int autoHour) {
		this.autoHour = autoHour;
	}

	public int getAutoMinitue() {
		return autoMinitue;
	}

	public void setAutoMinitue(int autoMinitue) {
		this.autoMinitue = autoMinitue;
	}

	public String getExceptId() {
		return exceptId;
	}

	/**
	 * The excepted step is kept as a single string.
	 */
	public void setExceptId(String exceptId) {
		this.exceptId = exceptId;
	}

	
}
