/*
 * Writes a circulation link that calls the page's spread() script after the tag body, but only
 * when the node found by the nodeCode attribute has its spread flag set to 1.
 */
package com.solvovel.kpi.flow.tags;

import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.system.SpringHelper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * @系统KPI管理系统
 * @模块FLOW流程
 * 功能：全局环节传阅标签
 */
public class SpreadTag extends BodyTagSupport
{


	private static final long serialVersionUID = 4320400824323299365L;

	private String boId = null;

	private String boClass = null;

	private String nodeCode = null;


	public void setBoId(String boId) {
		this.boId = boId;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public void setBoClass(String boClass) {
		this.boClass = boClass;
	}

	public int doEndTag() throws JspException {
		try
		{
			IFlowService flowService = (IFlowService)SpringHelper.getBean("flowService");
			FlwNode node = flowService.getNode(nodeCode);
			// Any exception, such as one from getNode returning null, is swallowed with no trace,
			// and the page renders without the link.
			if(node.getFlgSpread()==1){
				JspWriter  out =  pageContext.getOut();
				out.print("| <a href='javascript:spread();'>传阅</a>");
			}
		}
		catch (Exception e) {

		}
		return EVAL_PAGE;
	}

	public String getBoId() {
		return boId;
	}

	public String getBoClass() {
		return boClass;
	}

	public String getNodeCode() {
		return nodeCode;
	}


}
