/*
 * Writes the hidden form fields and the heading that identify the current flow, node and business,
 * all read from request attributes. In working mode it adds the worklist item, batch, resource and
 * source handler fields. Otherwise it checks the FLOW_BO attribute and marks the flow as archived
 * when that object's status is 2. Names are escaped through escapeHtml before they are put into
 * the heading markup.
 */
package com.solvovel.kpi.flow.tags;

import com.solvovel.kpi.base.AbstractTag;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.WorklistItem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * @系统KPI管理系统
 * @模块FLOW流程
 * 功能：当前流程环节信息标签
 */
public class WorkFlowItemTag extends AbstractTag {


	private static final long serialVersionUID = -1318421502614739399L;


	/**
	 * Defaults to true and is set through the working attribute; when true the tag needs a
	 * WORKLIST_ITEM request attribute, and when false it reads FLOW_BO instead.
	 */
	private boolean isWorking = true;

	
	public int doEndTag() throws JspException{
		try
		{
			
			HttpServletRequest  request = (HttpServletRequest) pageContext.getRequest();
			FlwFlow flow = (FlwFlow) request.getAttribute("FLOW_OBJECT");
			FlwNode node = (FlwNode) request.getAttribute("FLOW_CURRENTNODE");
			Busi busi = (Busi) request.getAttribute("FLOW_BUSI");
			
			JspWriter out = pageContext.getOut();
			// The flow, node and busi attributes must all be present; a missing one throws a
			// NullPointerException that is only printed, and the inputs already written stay in
			// the output.
			out.print(new StringBuilder("<input type='hidden' id='nodeCode' name='nodeCode' value='").append(node.getId()).append("'/>").toString());
			out.print(new StringBuilder("<input type='hidden' id='flowCode' name='flowCode' value='").append(flow.getId()).append("'/>").toString());
			out.print(new StringBuilder("<input type='hidden' id='busiCode' name='busiCode' value='").append(busi.getId()).append("'/>").toString());
			
			if(this.isWorking){
				WorklistItem workList = (WorklistItem) request.getAttribute("WORKLIST_ITEM");
	
				out.print(new StringBuilder("<input type='hidden' id='worklistItemId' name='worklistItemId' value='").append(workList.getId()).append("'/>").toString());
				out.print(new StringBuilder("<input type='hidden' id='batchId' name='batchId' value='").append(workList.getBatch()).append("'/>").toString());
				out.print(new StringBuilder("<input type='hidden' id='resourceId' name='resourceId' value='").append(workList.getBoId()).append("'/>").toString());
				out.print(new StringBuilder("<input type='hidden' id='srcHandlerId' name='srcHandlerId' value='").append(workList.getSrcHandler()).append("'/>").toString());
				out.print(new StringBuilder("<div class=\"LN_formSubTitle\">当前流程").append(escapeHtml(flow.getFlowName())).append("&nbsp;&nbsp;&nbsp;&nbsp;当前环节").append(escapeHtml(node.getNodeName())).append("</div>").toString());
			}else{
				BusinessObject bo = (BusinessObject) request.getAttribute("FLOW_BO");	
				
				// Status 2 is rendered as archived, with the business object id as resourceId; any
				// other status, or no FLOW_BO at all, shows the current node name as the working
				// branch does.
				if(bo!=null&&bo.getBOStatus()==2){	
					out.print(new StringBuilder("<input type='hidden' id='resourceId' name='resourceId' value='").append(bo.getBOId()).append("'/>").toString());	
					out.print(new StringBuilder("<div class=\"LN_formSubTitle\">当前流程").append(escapeHtml(flow.getFlowName())).append("&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"color:red;\">流程已经归档</span></div>").toString());
				}else{
					out.print(new StringBuilder("<div class=\"LN_formSubTitle\">当前流程").append(escapeHtml(flow.getFlowName())).append("&nbsp;&nbsp;&nbsp;&nbsp;当前环节").append(escapeHtml(node.getNodeName())).append("</div>").toString());
				}
			}
			
			
			out.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}


	public boolean isWorking() {
		return isWorking;
	}


	public void setWorking(boolean isWorking) {
		this.isWorking = isWorking;
	}

	/**
	 * Escapes the five HTML-special characters, so R&D <2> becomes R&amp;D &lt;2&gt;; null input
	 * returns null, which StringBuilder appends as the text null.
	 */
	private static String escapeHtml(Object value) {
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
