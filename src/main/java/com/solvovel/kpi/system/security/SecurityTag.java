/*
 * Renders a JSP custom tag as an HTML anchor or button when the tag ends. The container sets the
 * string attributes through the setters, then doEndTag picks the markup by the type attribute and
 * writes it to the page output. Each builder concatenates the attribute values directly into the
 * markup. All fields default to the empty string, so unset attributes render as empty values
 * rather than the text null. The permission check isOutputTag always returns true, so output is
 * never suppressed.
 */
package com.solvovel.kpi.system.security;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 页面标签：根据类型输出链接或按钮
 */

public class SecurityTag extends BodyTagSupport {
	private static final long serialVersionUID = 1L;
	private static String QUERYAUTH = "queryAuth";
    private static String OPERATEAUTH = "operateAuth";
    private static String AUTH = "auth";

    /**
     * Visible text of the tag: the anchor's content for link and viewLink, and the value attribute
     * for button.
     */
    private String name = "";

    private String type = "";
    private String code = "";
    private String busiType = "";
    
    
    
    public String getBusiType() {
		return busiType;
	}

	public void setBusiType(String busiType) {
		this.busiType = busiType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private String resourceId = "";
    private String title = "";    
    private String className = "";
    /**
     * Raw text inserted verbatim into the opening tag, so it must already be well-formed attribute
     * markup.
     */
    private String extend = "";
    /**
     * Trailing text: link writes it after the closing anchor, viewLink writes it inside the anchor
     * after a space, and button ignores it.
     */
    private String label = "";
    private String onClick = "";

    public SecurityTag() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOnClick() {
        return this.onClick;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int doEndTag() throws JspException {
        try {
            JspWriter out = this.pageContext.getOut();
            // Type matching ignores case, so Link or LINK also selects this branch. An unknown or
            // empty type prints nothing, and a null type throws inside the try, where the
            // exception is only printed.
            if (this.type.equalsIgnoreCase("link") && isOutputTag()) {
                out.print(getLinkHTML());
            }
            // viewLink is written whether or not isOutputTag passes; that check only decides
            // whether its onClick attribute is included.
            if (this.type.equalsIgnoreCase("viewLink")) {
                out.print(getViewLinkHTML());
            }
            if (this.type.equalsIgnoreCase("button") && isOutputTag()) {
                out.print(getButtonHTML());
            }
            out.flush();
            // 6 is the value of Tag.EVAL_PAGE, so the rest of the JSP page keeps being evaluated.
            // The catch path returns the same value, so a write failure is logged to standard
            // error and never stops the page.
            return 6;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 6;
    }

    private String getLinkHTML() {
        StringBuffer bf = new StringBuffer();
        bf.append("<a href=\"#\" onClick=\"").append(this.onClick).append(
                "\"");
        bf.append("title=\"").append(this.title).append("\"");
        bf.append("class=\"").append(this.className).append("\"  ");
        bf.append(this.extend);
        bf.append(" >");
        bf.append(this.name);
        bf.append("</a>");
        bf.append(this.label);
        return bf.toString();
    }

    private String getButtonHTML() {
        StringBuffer bf = new StringBuffer();
        bf.append("<input type=\"button\" ");
        bf.append("class=\"").append(this.className).append("\" ");
        bf.append(this.extend);
        bf.append("  value=\"").append(this.name).append("\"");
        bf.append("onClick=\"").append(this.onClick).append("\"");
        bf.append("/>");
        return bf.toString();
    }

    private String getViewLinkHTML() {
        StringBuffer bf = new StringBuffer();
        bf.append("<a href=\"#\"");
        if (isOutputTag()) {
            bf.append("onClick=\"").append(this.onClick).append("\" ");
        }
        bf.append("title=\"").append(this.title).append("\" ");
        bf.append(" class=\"").append(this.className).append("\" ");
        bf.append(this.extend);
        bf.append(" >");
        bf.append(this.name);
        bf.append(" ").append(this.label);
        bf.append("</a>");
        return bf.toString();
    }

    private boolean isOutputTag() {
    	// 目前不做权限校验，始终输出
    	return true;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getExtend() {
        return this.extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
