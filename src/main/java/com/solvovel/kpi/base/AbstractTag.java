/*
 * Base class for JSP body tags that holds the common control attributes the container sets through
 * the setters. buildController reflectively creates a control object from the class in
 * defaultType. That class starts as Button and is set back to Button when the style is "button".
 */
package com.solvovel.kpi.base;

import com.solvovel.kpi.common.controller.Button;
import com.solvovel.kpi.common.controller.WebController;

import javax.servlet.jsp.tagext.BodyTagSupport;

/*************************************************************************
 * 类AbstractTag描述 标签的父类，为子类提供一些公用的功能
 * 
 * @name AbstractTag
 * 
 *************************************************************************/
public abstract class AbstractTag extends BodyTagSupport {
	/**
	 * 控件的属性
	 */
	protected String cid, cname, cvalue, csize, ccssClass, conclick;
	/**
	 * Must name a WebController with a public no-argument constructor, or buildController throws.
	 */
	protected Class defaultType = Button.class;
	protected String style = null;

	protected void setStyle(String style) {
		this.style = style;
		// Only the value "button" changes defaultType; any other style, including null, leaves the
		// current class in place.
		if ("button".equals(style))
			defaultType = Button.class;
	}

	protected WebController buildController() throws Exception {
		return (WebController) defaultType.newInstance();
	}

	public String getCcssClass() {
		return ccssClass;
	}

	public void setCcssClass(String ccssClass) {
		this.ccssClass = ccssClass;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getConclick() {
		return conclick;
	}

	public void setConclick(String conclick) {
		this.conclick = conclick;
	}

	public String getCsize() {
		return csize;
	}

	public void setCsize(String csize) {
		this.csize = csize;
	}

	public String getCvalue() {
		return cvalue;
	}

	public void setCvalue(String cvalue) {
		this.cvalue = cvalue;
	}

	public String getStyle() {
		return style;
	}
}
