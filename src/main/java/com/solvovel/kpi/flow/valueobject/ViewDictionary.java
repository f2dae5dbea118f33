/*
 * Dictionary entry that gives, for one business type and a set of handling ways, the form address
 * for each view: pending, done, circulated and preview. The fields are plain, with getters and
 * setters, and choosing the entry or the address is left to callers.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

/**
 * 环节表单字典：按业务类型、办理方式配置的表单地址
 */
public class ViewDictionary extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * 业务类型
	 */
	private String busi;

	/**
	 * 适用的办理方式id，逗号分隔
	 */
	private String ways;

	/**
	 * 待办表单地址
	 */
	private String viewUrl;

	/**
	 * 已办表单地址
	 */
	private String doneUrl;

	/**
	 * 传阅表单地址
	 */
	private String spreadUrl;

	/**
	 * 发起（预览）表单地址
	 */
	private String previewUrl;

	/**
	 * 排序
	 */
	private int priority;

	public ViewDictionary() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBusi() {
		return busi;
	}

	public void setBusi(String busi) {
		this.busi = busi;
	}

	/**
	 * Held as one comma-joined string, such as "1,3"; callers must split it to test a given way.
	 */
	public String getWays() {
		return ways;
	}

	public void setWays(String ways) {
		this.ways = ways;
	}

	public String getViewUrl() {
		return viewUrl;
	}

	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}

	public String getDoneUrl() {
		return doneUrl;
	}

	public void setDoneUrl(String doneUrl) {
		this.doneUrl = doneUrl;
	}

	public String getSpreadUrl() {
		return spreadUrl;
	}

	public void setSpreadUrl(String spreadUrl) {
		this.spreadUrl = spreadUrl;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	/**
	 * A plain int sort key; an unset entry reads 0.
	 */
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
