/*
 * Struts actions for a workflow definition form. editFlowFA loads the flow named by flowCode, if
 * any, together with its node extension list. It also gathers candidate parent flows for the org
 * and business, then shows the form JSP. saveFlowFA rejects a flow name already used in the org,
 * copies the request fields onto a new or stored flow, and saves it. It then returns to editFlowFA
 * for the same flow.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FlowAction extends BaseFlowAction {
	

	//编辑流程
	public ActionForward editFlowFA(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String flowId = ParamUtils.getParameter(request, "flowCode");
		String orgId = ParamUtils.getParameter(request, "orgId");
		String busiId = ParamUtils.getParameter(request, "busiId");
		FlwFlow flow = null;
		// Without flowCode, flwFlow and flowNodeExtList are never set, so the JSP gets a blank
		// form for a new flow.
		if(!StringUtils.isEmpty(flowId)){
			flow = flowService.getFlow(flowId);
			flowService.listNodeRemines(flowId);  //提醒点列表
			List flowNodeExtList = flowService.listExts(flowId); //节点附加内容列表
			request.setAttribute("flowNodeExtList",flowNodeExtList);
			request.setAttribute("flwFlow", flow);
		}
		Busi busi = busiService.findBusiById(busiId);
		List<FlwFlow> parentFlows = new ArrayList<FlwFlow>();
		//获得当前组织的使用的流程
		List<FlwFlow> flowList = flowService.findFlowByOrgId(orgId, busiId);
		for(FlwFlow ff:flowList){
			// Skips the edited flow itself and any flow that already has a parent, so only
			// top-level flows can be picked as parent; for a new flow flowId is empty and every
			// top-level flow qualifies.
			if(!ff.getId().equals(flowId) && ff.getParentFlow() == null) {
				parentFlows.add(ff);
			}
		}
		request.setAttribute("parentFlows", parentFlows);
		request.setAttribute("org", OrgHelper.getOrgObjectByIdType(orgId, OrgType.ORG.orgInt()));
		request.setAttribute("busi", busi);
		// isHandler carries whether the current user is sa.
		request.setAttribute("isHandler", CommonLoginUser.getCurrentDefaultUserHolder().isSa());
		return new ActionForward("/flow/define/flow/flow_main_form.jsp");
		
	}
	
	
	//保存流程(新建时同时生成结束节点和监控点)
	public ActionForward saveFlowFA(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String flowId = ParamUtils.getParameter(request, "flowCode");
		String orgId = ParamUtils.getParameter(request, "orgId");
		String busiId = ParamUtils.getParameter(request, "busiId");
		String flowName = ParamUtils.getParameter(request, "flowName");
		FlwFlow flow = StringUtils.isEmpty(flowId) ? new FlwFlow() : flowService.getFlow(flowId);
		// When editing, the name check uses the org stored on the flow rather than the request
		// orgId, and also passes flowId.
		boolean exist = StringUtils.isEmpty(flowId) ? flowService.isExistFlwFlowByOrgIdAndFlowName(orgId, flowName)
				: flowService.isExistFlwFlowByOrgIdAndFlowName(flow.getOrgId(), flowName, flowId);
		if(exist) {
			UIRespose.addMessage("该组织下流程名称:" + flowName + "已存!");
			// A duplicate name goes back to the edit page with a message and saves nothing.
			return new ActionForward("/editFlowFA.do");
		}
		String parentFlowId = ParamUtils.getParameter(request, "parentFlowId");
		flow.setParentFlow(StringUtils.isEmpty(parentFlowId) ? null : flowService.getFlow(parentFlowId));
		flow.setFlowName(flowName);
		flow.setMemo(ParamUtils.getParameter(request, "memo"));
		// The third argument is the value used when the parameter is absent: flgFree 0, cycle type
		// 1.
		flow.setFlgFree(ParamUtils.getIntParameter(request, "flgFree", 0));
		flow.setCycleType(ParamUtils.getIntParameter(request, "assessmentType", 1));
		// Business, org and creator fields are set only on creation, so an update never changes
		// ownership.
		if(StringUtils.isEmpty(flowId)) {
			flow.setCommBusi(busiService.findBusiById(busiId));
			flow.setOrgId(orgId);
			flow.setGenPersonId(CommonLoginUser.getCurrentUserDefaultId());
			flow.setGenPersonName(CommonLoginUser.getCurrentDefaultUserHolder().getName());
			flow.setGenDate(new Date());
			// Every new flow starts with one root node named end: priority 0, time limit 1 and
			// time 0:0.
			FlwNode flwNode = new FlwNode();
			flwNode.setFlgRoot(1);
			flwNode.setPriority(0);
			flwNode.setNodeName("结束");
			flwNode.setTimelimitDate(1);
			flwNode.setTimelimitTime("0:0");
			flow.addNodeSet(flwNode);
			// addFlow returns the new id, which the redirect below uses so the form reopens on the
			// saved flow.
			flowId = flowService.addFlow(flow);
		} else {
			flowService.updateFlow(flow);
		}
		UIRespose.addMessage(TIP_SUCCESS);
		return new ActionForward("/editFlowFA.do?flowCode=" + flowId + "&orgId=" + orgId + "&busiId=" + busiId);
	}
	
	
}
