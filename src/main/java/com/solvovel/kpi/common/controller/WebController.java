/*
 * Contract for page widgets that hold string properties through getters and setters and render
 * them as markup with toHtml.
 */
package com.solvovel.kpi.common.controller;

public interface WebController {

	public String getId();

	public void setId(String id);

	public String getName();

	public void setName(String name);

	public String getValue();

	public void setValue(String value);

	public String getOnclick();

	public void setOnclick(String onclick);

	public String getCssClass();

	public void setCssClass(String cssClass);

	public String getSize();

	public void setSize(String size);

	/**
	 * Button, ImageLink and Link build this string by appending the set properties as HTML
	 * attributes.
	 */
	public String toHtml();
}
