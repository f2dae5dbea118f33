/*
 * Dictionary entity found by its code, holding its items in a set that starts empty rather than
 * null. Each DictionaryItem keeps its own dictionary reference, separate from this set. A HashSet
 * keeps no order, so ordered display has to sort on priority.
 */
package com.solvovel.kpi.common.dictionary.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.HashSet;
import java.util.Set;

/**
 * 数据字典（字典领域），按 code 查找，字典项见 items
 */
public class Dictionary extends BaseVO {

	private static final long serialVersionUID = -3587618094722391524L;

	private String id;

	/**
	 * 字典编码，如 BUSI_TYPE
	 */
	private String code;

	private String name;

	/**
	 * 序号，列表按此排序
	 */
	private int priority;

	/**
	 * 字典项，不能为 null（DictionaryServiceImpl.save 直接 clear 后再添加）
	 */
	private Set<DictionaryItem> items = new HashSet<DictionaryItem>();

	/**
	 * The no-argument constructor leaves id, code and name null and priority at 0, while items
	 * stays the empty set.
	 */
	public Dictionary() {
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public Set<DictionaryItem> getItems() {
		return items;
	}

	public void setItems(Set<DictionaryItem> items) {
		this.items = items;
	}
}
