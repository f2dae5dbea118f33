/*
 * Base for page controls that keeps six common HTML attributes as plain strings, size included,
 * and leaves rendering to each subclass through toHtml. The setters store values exactly as given,
 * so each subclass decides how null or unset attributes appear in its output.
 */
package com.solvovel.kpi.common.controller;

/**
 * 页面控件的公共属性，子类实现 toHtml() 输出HTML
 */
public abstract class AbstractWebController implements WebController {

	private String id;

	private String name;

	private String value;

	private String onclick;

	private String cssClass;

	private String size;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public abstract String toHtml();
}
