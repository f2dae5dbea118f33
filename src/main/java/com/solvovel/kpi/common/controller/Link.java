/*
 * Renders a bare anchor with href "#", adding id, class and onclick only when non-empty, and
 * places the value between the tags as link text.
 */
package com.solvovel.kpi.common.controller;

import com.solvovel.kpi.util.StringUtils;

public class Link extends AbstractWebController {

	public String toHtml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<a href=\"#\"");
		if (!StringUtils.isEmpty(this.getId())) {
			sb.append(" id=\"").append(this.getId()).append("\" ");
		}

		if (!StringUtils.isEmpty(this.getCssClass())) {
			sb.append(" class=\"").append(this.getCssClass()).append("\" ");
		}

		if (!StringUtils.isEmpty(this.getOnclick())) {
			sb.append(" Onclick=\"").append(this.getOnclick()).append("\" ");
		}

		sb.append(">");// 结束标签

		// When the value is empty, the output is an anchor with no text, such as '<a href="#">'.
		if (!StringUtils.isEmpty(this.getValue())) {
			sb.append(this.getValue());
		}
		sb.append("</a>");// 结束标签

		return sb.toString();
	}

}
