/*
 * One rejected indicator within a rejection. Each instance points to its owning
 * RecBackWorklistItem and names one assessment indicator by id, so a rejected work item can have
 * several of these rows.
 */
package com.solvovel.kpi.flow.valueobject;

import com.solvovel.kpi.base.BaseVO;

/**
 * 驳回操作之驳回项
 */
public class RecBackItem extends BaseVO {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * 所属驳回任务项
	 */
	private RecBackWorklistItem recBackWorklistItem;

	/**
	 * 驳回的考核指标id
	 */
	private String item;

	public RecBackItem() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public RecBackWorklistItem getRecBackWorklistItem() {
		return recBackWorklistItem;
	}

	public void setRecBackWorklistItem(RecBackWorklistItem recBackWorklistItem) {
		this.recBackWorklistItem = recBackWorklistItem;
	}

	/**
	 * The indicator is kept as a plain id string, not an object reference.
	 */
	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}
}
