/*
 * Renders a button input element as an HTML string from the properties inherited from
 * AbstractWebController. The id, name, value, size and onclick attributes are each written only
 * when StringUtils.isEmpty reports them non-empty.
 */
package com.solvovel.kpi.common.controller;

import com.solvovel.kpi.util.StringUtils;

public class Button extends AbstractWebController {

	public String toHtml() {

		StringBuffer sb = new StringBuffer();

		sb.append("<input type=\"button\" ");

		if (!StringUtils.isEmpty(this.getId())) {

			sb.append("id=\"").append(this.getId()).append("\" ");

		}

		if (!StringUtils.isEmpty(this.getName())) {

			sb.append("name=\"").append(this.getName()).append("\" ");

		}
		
		// A class attribute is always written, and it falls back to "button" when no CSS class is
		// set.
		if (!StringUtils.isEmpty(this.getCssClass())) {

			sb.append("class=\"").append(this.getCssClass()).append("\" ");

		} else {

			sb.append("class=\"button\" ");

		}

		if (!StringUtils.isEmpty(this.getValue())) {

			sb.append("value=\"").append(this.getValue()).append("\" ");

		}

		if (!StringUtils.isEmpty(this.getSize())) {

			sb.append("size=\"").append(this.getSize()).append("\" ");

		}

		if (!StringUtils.isEmpty(this.getOnclick())) {

			sb.append("Onclick=\"").append(this.getOnclick()).append("\" ");

		}

		// Each attribute already ends with a space, so the tag closes as ' >' with no body or
		// closing tag.
		sb.append(">");

		return sb.toString();
	}

}
