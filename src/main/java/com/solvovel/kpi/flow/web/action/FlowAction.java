package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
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
			if(!ff.getId().equals(flowId) && ff.getParentFlow() == null) {
				parentFlows.add(ff);
			}
		}
		request.setAttribute("parentFlows", parentFlows);
		request.setAttribute("org", OrgHelper.getOrgObjectByIdType(orgId, OrgType.ORG.orgInt()));
		request.setAttribute("busi", busi);
		request.setAttribute("isHandler", CommonLoginUser.getCurrentDefaultUserHolder().isSa());
		return new ActionForward("/flow/define/flow/flow_main_form.jsp");
		
	}
	
	
	public ActionForward saveFlowFA(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return null;
		
	}
	
	
}
