/*
 * Renders an anchor with href "#" inside a div whose width grows with the label, adding id, class
 * and onclick when non-empty and using the value as link text.
 */
package com.solvovel.kpi.common.controller;

import com.solvovel.kpi.util.StringUtils;

public class ImageLink extends AbstractWebController implements WebController {

	public String toHtml() {
		// The div width is the value length times 12 pixels: a 5-character label gives 60px, and a
		// null label gives 0px.
		StringBuffer sb = new StringBuffer();
		// 宽度按文字长度估算
		sb.append("<div class=\"LN_popupsRouteSubmit\" style=\"width:").append((this.getValue() == null ? 0 : this.getValue().length()) * 12).append("px;\"><a href=\"#\"");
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

		// An empty value leaves the anchor without text, but the closing anchor and div tags are
		// still appended.
		if (!StringUtils.isEmpty(this.getValue())) {
			sb.append(this.getValue());
		}
		sb.append("</a></div>");// 结束标签

		return sb.toString();
	}

}
