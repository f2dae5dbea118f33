/*
 * JSP tag that, at its end tag, loads the dictionary whose code is in type and prints it as a
 * select list, a set of checkboxes or a set of radio buttons, chosen by htmlType. The container
 * fills the fields through the setters before doEndTag runs. Pre-selection comes from the selected
 * string, or from items flagged as default when selected is empty. Any exception is printed to the
 * stack trace, and the page keeps rendering.
 */
package com.solvovel.kpi.common.dictionary;

import com.solvovel.kpi.common.dictionary.vo.Dictionary;
import com.solvovel.kpi.common.dictionary.vo.DictionaryItem;
import com.solvovel.kpi.util.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class DictionaryTag extends BodyTagSupport {

	private static final long serialVersionUID = 3445628661250538778L;
	private String name = null;
	/**
	 * Dictionary code passed to DictionaryLib.getDictionaryByCode.
	 */
	private String type = null;
	/**
	 * Value to preselect. Checkbox and radio also accept a comma-separated list.
	 */
	private String selected = null;
	/**
	 * When set, the select gets a leading option with this text and tipOptionValue as its value,
	 * or "" if tipOptionValue is null.
	 */
	private String tipOptionText = null;
	private String style = null;// 定义生产的下拉框或者其它的样式,checkbox,radio等都用class所为样式名称
	private String tipOptionValue = null;
	/**
	 * Read only by the select rendering.
	 */
	private boolean disabled = false;
	private String jsFunction = null;// 下拉框change事件,复选框和单选框为click事件
	/**
	 * For checkbox and radio, an empty id is replaced by name and kept in this field. Each input's
	 * id is this id followed by the item value, so "status" with item value "1" gives "status1".
	 */
	private String id = null;
	private String htmlType = null;// 定义dictionary标签的显示类型：下拉框select,复选框checkbox,单选框radio

	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			Dictionary dictionary = DictionaryLib.getDictionaryByCode(type);

			String html = "";
			// Any htmlType other than radio or checkbox, including null, renders a select. The
			// comparison ignores case.
			if ("radio".equalsIgnoreCase(this.htmlType)) {
				html = this.toHTMLRadio(dictionary);
			} else if ("checkbox".equalsIgnoreCase(this.htmlType)) {
				html = this.toHTMLCheckBox(dictionary);
			} else {
				html = this.toHTMLSelect(dictionary);
			}
			out.print(html);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// EVAL_PAGE is returned even after an exception, so the rest of the page is still
		// evaluated.
		return EVAL_PAGE;
	}

	/**
	 * 获取下拉框
	 * 
	 * @param dictionary
	 * @return
	 */
	private String toHTMLSelect(Dictionary dictionary) {
		StringBuffer sb = new StringBuffer();
		// Name and jsFunction are concatenated into the pattern first, and then String.format
		// fills the id and style placeholders. For example, a null id and style with name "status"
		// gives id="status" style="width:150px".
		String select = "<select id=\"%s\" style=\"%s\" name=\"" + name + "\"";
		if (disabled) {
			select += " disabled=\"disabled\" ";
		}
		if (jsFunction != null) {
			select += " onchange=\"" + jsFunction + "\" ";
		}
		sb.append(String.format(select, id == null ? name : id,
				style == null ? "width:150px" : style));
		sb.append(">");
		if (this.getTipOptionText() != null) {
			sb.append(String.format("<option value='%s'>%s</option>",
					this.tipOptionValue == null ? "" : this.tipOptionValue,
					this.tipOptionText));
		}
		if (dictionary != null && dictionary.getItems() != null) {
			for (DictionaryItem di : dictionary.getItems()) {
				// When selected is non-empty, an option is marked only if its value equals
				// selected exactly, with case sensitivity. Otherwise every item with flgDefault 1
				// is marked, which can be several.
				if (!StringUtils.isEmpty(selected)) {
					sb.append("<option "
							+ (di.getValue().equals(selected) ? "selected=\"selected\""
									: "") + " value='" + di.getValue() + "'>"
							+ di.getName() + "</option>");
				} else {
					sb.append("<option "
							+ (di.getFlgDefault() == 1 ? "selected=\"selected\""
									: "") + " value='" + di.getValue() + "'>"
							+ di.getName() + "</option>");
				}
			}
		}
		sb.append("</select>");
		return sb.toString();
	}

	/**
	 * 获取选择框CHECKBOX的HTML
	 * 
	 * @param dictionary
	 * @return checkbox的html
	 */
	private String toHTMLCheckBox(Dictionary dictionary) {
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isEmpty(id))
			id = name;
		if (dictionary != null && dictionary.getItems() != null) {
			for (DictionaryItem di : dictionary.getItems()) {
				// Selected is split on commas and compared ignoring case, so "a,B" checks the
				// items with values "A" and "b". Only this branch writes style as a class
				// attribute.
				if (!StringUtils.isEmpty(selected)) {
					String[] split = selected.split(",");
					String isCheck = "";
					for (String s : split) {
						if (s.equalsIgnoreCase(di.getValue())) {
							isCheck = "checked=\"checked\"";
							break;
						}
					}
					sb.append("<input type=\"checkbox\" name=\"").append(name)
							.append("\" class=\"").append(style).append("\" ")
							.append("id=\"").append(id + di.getValue())
							.append("\" ").append(isCheck).append(" value=\"")
							.append(di.getValue()).append("\"");

				} else {
					// Without a selected value, the item's default flag of 1 decides the check.
					String isCheck = di.getFlgDefault() == 1 ? "checked=\"checked\""
							: "";
					sb.append("<input type=\"checkbox\" name=\"").append(name)
							.append("\" ").append("id=\"")
							.append(id + di.getValue()).append("\" ")
							.append(isCheck).append(" value=\"")
							.append(di.getValue()).append("\"");
				}
				if (jsFunction != null) {
					sb.append(" onclick=\"" + jsFunction + "\" ");
				}
				// The item name follows the input directly as label text, with no separator
				// between one item and the next.
				sb.append("/>").append(di.getName());
			}
		}
		return sb.toString();
	}

	/**
	 * 获取选择框Radio的HTML
	 * 
	 * @param dictionary
	 * @return radio的html
	 */
	private String toHTMLRadio(Dictionary dictionary) {
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isEmpty(id))
			id = name;
		if (dictionary != null && dictionary.getItems() != null) {
			for (DictionaryItem di : dictionary.getItems()) {
				if (!StringUtils.isEmpty(selected)) {
					// Works like the checkbox matching: a comma-separated selected value can mark
					// more than one radio input as checked.
					String[] split = selected.split(",");
					String isCheck = "";
					for (String s : split) {
						if (s.equalsIgnoreCase(di.getValue())) {
							isCheck = "checked=\"checked\"";
							break;
						}
					}
					sb.append("<input type=\"radio\" name=\"").append(name)
							.append("\" class=\"").append(style).append("\" ")
							.append("id=\"").append(id + di.getValue())
							.append("\" ").append(isCheck).append(" value=\"")
							.append(di.getValue()).append("\"");

				} else {
					// Without a selected value, items flagged as default are checked.
					String isCheck = di.getFlgDefault() == 1 ? "checked=\"checked\""
							: "";
					sb.append("<input type=\"radio\" name=\"").append(name)
							.append("\" ").append("id=\"")
							.append(id + di.getValue()).append("\" ")
							.append(isCheck).append(" value=\"")
							.append(di.getValue()).append("\"");
				}
				if (jsFunction != null) {
					sb.append(" onclick=\"" + jsFunction + "\" ");
				}
				sb.append("/>").append(di.getName());
			}
		}
		return sb.toString();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTipOptionText() {
		return tipOptionText;
	}

	public void setTipOptionText(String tipOptionText) {
		this.tipOptionText = tipOptionText;
	}

	public String getTipOptionValue() {
		return tipOptionValue;
	}

	public void setTipOptionValue(String tipOptionValue) {
		this.tipOptionValue = tipOptionValue;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setJsFunction(String jsFunction) {
		this.jsFunction = jsFunction;
	}

	public String getJsFunction() {
		return jsFunction;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
	}

}
