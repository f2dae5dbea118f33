/*
 * Renders a JSP tag's output as one HTML select element. The container sets name, value and
 * onlyNode first, then calls doEndTag. doEndTag gets the flow service bean, lists every flow, and
 * writes each flow as an option followed by its nodes as indented options. The node whose id
 * equals value is preselected.
 */
package com.solvovel.kpi.flow.tags;

import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.system.SpringHelper;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * @系统KPI管理系统
 * @模块FLOW流程
 * 功能：考核流程节点标签
 */
public class AssessNodeTag extends BodyTagSupport
{
	private static final long serialVersionUID = 622193967573344659L;
	private String name = null;
	private String value = null;
	private boolean isOnlyNode = false;
	
	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * 方法功能描述：是否只允许选择环节（流程选项不带值）
	 * @param onlyNode
	 */
	public void setOnlyNode(String onlyNode) {
		// Only "1", or "y" or "true" in any case, turns the flag on. Any other input, including
		// null, leaves it as it was; nothing here resets it to false.
		if("1".equals(onlyNode)||"y".equalsIgnoreCase(onlyNode)||"true".equalsIgnoreCase(onlyNode))
			this.isOnlyNode = true;
	}

	public int doEndTag() throws JspException {
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("<select name=\"").append(this.name).append("\">\n");
			IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
			List<FlwFlow> flowList = flowService.listFlows();
			Iterator<FlwFlow> flows = flowList.iterator();
			while (flows.hasNext())
			{
				FlwFlow flow = flows.next();
				sb.append("<option " );
				// An option with no value attribute submits its own text, so in only-node mode a
				// flow option never submits a flow id.
				if(!this.isOnlyNode)
					sb.append("value=\"").append(flow.getId()).append("\"");
				sb.append(">").append(escapeHtml(flow.getFlowName())).append("</option>\n");
				
				Iterator nodes = flow.getNodeSet().iterator();
				while (nodes.hasNext())
				{
					FlwNode node = (FlwNode)nodes.next();
					// Each node id is compared with value using equals, so at most nodes with that
					// exact id are marked selected.
					sb.append("<option value=\"").append(node.getId()).append("\"").append(node.getId().equals(this.value) ? " selected>" : ">")
							.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(escapeHtml(node.getNodeName())).append("</option>\n");
				}
			}
			sb.append("</select>\n");
			JspWriter  out =  pageContext.getOut();
			out.print(sb);
			out.flush();
		}
		catch (Exception e) {
			// Any failure is printed and swallowed, so the page still continues with EVAL_PAGE.
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	private static String escapeHtml(Object value) {
		// A null name yields null, which the appending StringBuffer writes as the text "null".
		if (value == null) return null;
		String s = value.toString();
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
