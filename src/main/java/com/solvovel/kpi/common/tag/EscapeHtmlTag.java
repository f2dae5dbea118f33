/*
 * Renders the content attribute into the page as HTML-escaped text, with spaces turned into &nbsp;
 * and newlines into <br/>, and cuts it to length characters plus an ellipsis when it is longer.
 * All the work happens in doEndTag, which reads the fields set by the attribute setters and writes
 * straight to the page output.
 */
package com.solvovel.kpi.common.tag;

import com.solvovel.kpi.util.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * HTML标签转换
 * 
 * 
 */
public class EscapeHtmlTag extends TagSupport {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 保留的长度
	 */
	private int length;
	/**
	 * 省略号显示
	 */
	private String ellipsis;
	/**
	 * 内容
	 */
	private String content = "";

	/**
	 * @throws JspException
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException {

		try {
			if (!StringUtils.isEmpty(content)) {
				if (StringUtils.isEmpty(ellipsis)) {
					ellipsis = "...";
				}
				// The text is cut before it is escaped, so length counts source characters and no
				// entity is split. For example, length 5 with "a<b c d" gives "a&lt;b&nbsp;c...".
				// If length is left at 0, any non-empty content prints only the ellipsis.
				int htmlLength = content.length();
				if (htmlLength > length) {
					content = content.substring(0, length);
					content = escapeMarkup(content).replaceAll(" ", "&nbsp;").replaceAll("\n", "<br/>");
					content = content + ellipsis;
				} else {
					content = escapeMarkup(content).replaceAll(" ", "&nbsp;").replaceAll("\n", "<br/>");
				}
			}

			JspWriter out = pageContext.getOut();
			out.print(content);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	/**
	 * 转义HTML特殊字符
	 */
	private static String escapeMarkup(String s) {
		// & is replaced first so that the ampersands of the entities added afterwards are not
		// escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length
	 *            the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the ellipsis
	 */
	public String getEllipsis() {
		return ellipsis;
	}

	/**
	 * @param ellipsis
	 *            the ellipsis to set
	 */
	public void setEllipsis(String ellipsis) {
		this.ellipsis = ellipsis;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
