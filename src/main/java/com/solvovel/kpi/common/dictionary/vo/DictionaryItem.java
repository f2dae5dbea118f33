/*
 * One name/value entry of a dictionary, with its owning Dictionary, a sort priority, a
 * default-selected flag and a free remark. Only plain fields and accessors are here. The flag is
 * an int, and its setter stores any value it is given, not only 1 or 0.
 */
package com.solvovel.kpi.common.dictionary.vo;

import com.solvovel.kpi.base.BaseVO;

/**
 * 数据字典项（名值对）
 */
public class DictionaryItem extends BaseVO {

	private static final long serialVersionUID = 6409528816215734187L;

	private String id;

	/**
	 * 所属字典
	 */
	private Dictionary dictionary;

	/**
	 * 显示名称
	 */
	private String name;

	/**
	 * 取值
	 */
	private String value;

	/**
	 * 序号
	 */
	private int priority;

	/**
	 * 是否默认选中：1 是，0 否
	 */
	private int flgDefault;

	private String remark;

	/**
	 * Priority and flgDefault start at 0, so a new item is not marked as the default until
	 * flgDefault is set to 1.
	 */
	public DictionaryItem() {
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public Dictionary getDictionary() {
		return dictionary;
	}

	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getFlgDefault() {
		return flgDefault;
	}

	public void setFlgDefault(int flgDefault) {
		this.flgDefault = flgDefault;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
