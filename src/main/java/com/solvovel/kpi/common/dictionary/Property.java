/*
 * Immutable name/value pair: both fields are set once in the constructor, and there are no
 * setters.
 */
package com.solvovel.kpi.common.dictionary;

/**
 * 字典名值对，供页面下拉框等使用（DictionaryLib.getProperties）
 */
public class Property {

	private String name;

	private String value;

	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
