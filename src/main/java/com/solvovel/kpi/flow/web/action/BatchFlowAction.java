/*
 * Struts dispatch actions for a flow-definition screen. They list flows by organisation and
 * business, create, edit and delete flows and their node parameter records, build tree scripts,
 * and copy flows between organisations. Each action reads request parameters through ParamUtils or
 * getParameter and calls service fields such as flowService, busiService and monitorService. It
 * then either forwards to a JSP with request attributes set, or writes an inline script or text
 * straight to the response and returns null so that no forward happens. Copy and paste share the
 * session attribute "COPY_DATA_IDS": copyData fills it, and loadCopyData and pasteData read it, so
 * copyData must run first in the same session.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.tree.XTreeBuilder;
import com.solvovel.kpi.flow.FlowHelper;
import com.solvovel.kpi.flow.exception.FlowCopyException;
import com.solvovel.kpi.flow.schedule.service.IJobFlowService;
import com.solvovel.kpi.flow.schedule.vo.JobFlow;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.web.form.ExtForm;
import com.solvovel.kpi.flow.web.form.FlowForm;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BatchFlowAction extends BaseFlowAction {
	
	/**
	 * 根据orgId 和 busiId 获取flowList
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward listFlowsByOrgIdBusiId(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response)
			throws Exception {
		// Both values go unchanged to findFlowByOrgId, and the result list is the only attribute
		// the dialog page receives.
		String orgId = ParamUtils.getParameter(request, "orgId");
		String busiId = ParamUtils.getParameter(request, "busiId");
		
		List<FlwFlow> flowList = flowService.findFlowByOrgId(orgId, busiId);
		
		request.setAttribute("flowList", flowList);
		return new ActionForward("/flow/flow_list_dlg.jsp");
	}
	
	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward listFlowByOrg(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response)
			throws Exception {
		String orgId = ParamUtils.getParameter(request, "orgId");
		// Unlike orgId, busiId falls back to null when the parameter is missing, so the service is
		// queried with null for "any business".
		String busiId = ParamUtils.getParameter(request, "busiId", null);
		
		List<FlwFlow> flowList = null;
		Org org = null;
		// When orgId is empty, nothing is queried and the page gets null for both org and
		// flowList.
		if(!StringUtils.isEmpty(orgId)){
			// The flow query runs before the "root" substitution below, so a request with
			// orgId=root searches flows with the literal "root".
			flowList  = flowService.findFlowByOrgId(orgId,busiId);
			IOrgService orgService = (IOrgService) SpringHelper
					.getBean("orgService");
			// The literal "root" is swapped for a fixed organisation id only for the org lookup
			// that the page header uses.
			if(orgId.equals("root")){
				orgId = "OR1000000001";
			}
			org = orgService.findOrgById(orgId);
		}
		
		request.setAttribute("org", org);
		request.setAttribute("busiId", busiId);
		request.setAttribute("flowList", flowList);
		return new ActionForward("/flow/view_flow_list.jsp");
	}
	
	/**
	 * 总任务管理，不显示子流程
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward listMainFlowByOrgBusiId(ActionMapping mapping,
			  ActionForm form,
			  HttpServletRequest request,
			  HttpServletResponse response)
			throws IOException, ServletException {
		String orgId = ParamUtils.getParameter(request, "orgId");
		String busiId = ParamUtils.getParameter(request, "busiId",null);
		// A missing orgId falls back to the same fixed organisation id that listFlowByOrg
		// substitutes for "root".
		if(StringUtils.isEmpty(orgId)){
			orgId = "OR1000000001";
		}
		
		List<FlwFlow> flowList  = flowService.listMainFlowsByOrgId(orgId,busiId);
		
		// For an ajax request, the flows become one comma-separated string of AddressHelper.parse
		// values and go out through htmlOutput with no forward. Other requests forward to the list
		// page with the org and flows set.
		if(super.isAjaxReqeust(request)){
			StringBuffer sb = new StringBuffer();
			for(FlwFlow ff :flowList){
				// The first entry is appended without a leading comma; two flows give "a,b", and
				// an empty list gives an empty body.
				if(sb.length()==0){
					sb.append(AddressHelper.parse(ff.getId(), ff.getFlowName(), ff.getCycleType()));
				}else{
					sb.append(","+AddressHelper.parse(ff.getId(), ff.getFlowName(), ff.getCycleType()));
				}
			}
			super.htmlOutput(response, sb.toString());
			return null;
		}else{
			// The organisation is looked up by id with the ORG type code, for display on the list
			// page.
			OrgVo org = OrgHelper.getOrgObjectByIdType(orgId, OrgType.ORG.orgInt());
			request.setAttribute("org", org);
			request.setAttribute("flowList", flowList);
			return new ActionForward("/web/flow/gradenode/flow_list.jsp");
		}
	}
	
	public ActionForward listFlowPage(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response) throws IOException, 
															  ServletException,
															  IllegalAccessException, 
															  InvocationTargetException, 
															  NoSuchMethodException, 
															  ServiceException {
		
		// The add form gets a blank FlwFlow plus the Busi found for busiId.
		Busi busi = 
				busiService.findBusiById(ParamUtils.getParameter(request, "busiId"));
		request.setAttribute("flwFlow", new FlwFlow());
		request.setAttribute("busi", busi);
		System.out.println(busi.getBusiName());
		return new ActionForward("/flow/flow_form_child.jsp");
	}
	
	/**
	 * 添加业务参数保存
	 *
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward addBusiParam(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response) throws IOException, 
																  ServletException {
		
		// The "id" parameter is stored as the parameter's owning node and also used as the flow
		// code for getFlow. When no flow matches, busiType is left unset.
		String id = request.getParameter("id");
		ExtForm extForm = (ExtForm)form;
		FlwNodeExt flwNodeExt = new FlwNodeExt();
		
		flwNodeExt.setParaName(extForm.getParaName());
		flwNodeExt.setParaValue(extForm.getParaValue());
		flwNodeExt.setParaDisName(extForm.getParaDisName());		// 参数名称
		flwNodeExt.setParaType(extForm.getParaType());
		flwNodeExt.setListValues(extForm.getListValues());
		flwNodeExt.setRemark(extForm.getRemark());
		
		flwNodeExt.setFlowNode(id);
		FlwFlow flow = flowService.getFlow(id);
		if(flow!= null){
		// The flow found must carry a business, because its id becomes the parameter's busiType.
		flwNodeExt.setBusiType(flow.getCommBusi().getId());
		}
		flowService.addExt(flwNodeExt);
		
   		// The reply is a script that alerts TIP_SUCCESS and closes the popup window. Returning
   		// null stops Struts from forwarding after the body is written.
   		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('" + TIP_SUCCESS + "');");
		out.print("window.close();");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	/**
	 * 显示业务参数修改界面
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward busiParamEditPage(ActionMapping mapping,
										   ActionForm form,
										   HttpServletRequest request,
										   HttpServletResponse response)
								  				throws IOException, 
													   ServletException,
													   IllegalAccessException, 
													   InvocationTargetException, 
													   NoSuchMethodException  {
		
		String busiParamId = request.getParameter("busiParamId");
		FlwNodeExt flwNodeExt = flowService.getExt(busiParamId);
		
		request.setAttribute("busiParam", flwNodeExt);
		
		return new ActionForward("/flow/flow_busi_param_edit.jsp");
	}
	
	/**
	 * 保存修改业务参数信息
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward editBusiParam(ActionMapping mapping,
									   ActionForm form,
									   HttpServletRequest request,
									   HttpServletResponse response) throws IOException, 
																	 		ServletException {
		ExtForm extForm = (ExtForm)form;
		
		String id = request.getParameter("id");
		
		// The snapshot is taken before any setter runs, so updateExt receives both the edited
		// record and its prior state. Copying after the setters would make the two identical.
		FlwNodeExt flwNodeExt = flowService.getExt(id);
		FlwNodeExt oldExt = flwNodeExt.copy();
		
		flwNodeExt.setParaName(extForm.getParaName());
		flwNodeExt.setParaDisName(extForm.getParaDisName());
		flwNodeExt.setParaValue(extForm.getParaValue());		
		flwNodeExt.setParaType(extForm.getParaType());
		flwNodeExt.setListValues(extForm.getListValues());
		flwNodeExt.setRemark(extForm.getRemark());
		// Here the owning node comes from the submitted form, whereas addBusiParam takes it from
		// the "id" parameter.
		flwNodeExt.setFlowNode(extForm.getFlowNode());
		
		flowService.updateExt(flwNodeExt,oldExt);
		
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('" + TIP_SUCCESS + "');");
		out.print("window.close();");
		out.print("</script>");
		out.flush();
		out.close();
		
		return null;
	}
	
	/**
	 * 删除业务参数信息
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward deleteBusiParam(ActionMapping mapping,
										 ActionForm form,
										 HttpServletRequest request,
										 HttpServletResponse response) throws IOException, 
																		   ServletException {
		
		String id = request.getParameter("id");
		// The record is removed first; the redirect below only decides where the browser goes
		// next.
		flowService.deleteExt(flowService.getExt(id));

		// The redirect target depends on type. "nodeAdd" goes to the node add page, and "nodeEdit"
		// goes to the node edit page, e.g. nodeCode=N1 gives "/nodeEditPage.do?tab=3&nodeCode=N1".
		// An empty, missing or unknown type keeps the flow edit page with flowCode; every target
		// opens on tab 3.
		String type = request.getParameter("type");
		String flowCode = request.getParameter("flowCode");
		String url = "/flowEditPage.do?flowCode=" + flowCode + "&tab=3";

		if(type != null && !type.equals("")){
			if(type.equals("nodeAdd")){
				url = "/nodeAddPage.do?tab=3";
			}
			else if(type.equals("nodeEdit")){
				String nodeCode = request.getParameter("nodeCode");
				url = "/nodeEditPage.do?tab=3&nodeCode=" + nodeCode;
			}
		}
		else{
			// Same URL as the initial value, set again for a missing or empty type.
			url = "/flowEditPage.do?flowCode=" + flowCode +"&tab=3";
		}
   		
   		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('" + TIP_SUCCESS + "');");
		// The URL passes through jsEscape before it is placed inside the JavaScript string
		// literal, and the context path is prepended.
		out.print("window.location.href = \"" + request.getContextPath()+ jsEscape(url) +"\";");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}
	
	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward addFlow(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response) throws IOException, 
																  ServletException,
																  Exception {
		// A sub-flow is created only when parentFlowCode is present, non-empty and not the literal
		// text "null".
		String parentFlowCode = request.getParameter("parentFlowCode");
		FlowForm flowForm = (FlowForm) form;
		String orgId = request.getParameter("orgId");
		FlwFlow flwFlow = new FlwFlow();
		try{	
			// The name must be unique within the organisation. The exception jumps to the catch,
			// which alerts and goes back in history, so nothing is saved.
			if(this.flowService.isExistFlwFlowByOrgIdAndFlowName(orgId,flowForm.getFlowName())){				
				throw new FlowCopyException("流程名称重复!");
			}			
			flwFlow.setFlowName(flowForm.getFlowName());
			flwFlow.setMemo(flowForm.getMemo());
			flwFlow.setFlgFree(flowForm.getFlgFree());
			flwFlow.setGenPersonId(CommonLoginUser.getCurrentUserDefaultId());
			flwFlow.setGenPersonName(CommonLoginUser.getCurrentDefaultUserHolder().getName());
			
			flwFlow.setFlg_AutoSubmitTodo(flowForm.getFlg_AutoSubmitTodo());
			// The auto-submit timing is stored only when the flag equals 1, and date, hour and
			// minute each default to 1 when the parameter is absent.
			if(flowForm.getFlg_AutoSubmitTodo() == 1){
				flwFlow.setSubmitTodoDate(ParamUtils.getIntParameter(request, "submitTodoDate", 1));
				flwFlow.setSubmitTodoHour(ParamUtils.getIntParameter(request, "submitTodoHour", 1));
				flwFlow.setSubmitTodoMinute(ParamUtils.getIntParameter(request, "submitTodoMinute", 1));
				flwFlow.setSubmitTodoMonth(flowForm.getSubmitTodoMonth());
			}
			
			
			// A sub-flow takes its parent's business; a top-level flow takes the business named by
			// the form's busiType.
			if(parentFlowCode != null &&
			   !parentFlowCode.equals("") &&
			   !parentFlowCode.equals("null")){
				FlwFlow parentFlow = flowService.getFlow(parentFlowCode);
				flwFlow.setParentFlow(parentFlow);
				flwFlow.setCommBusi(parentFlow.getCommBusi());
			}else{
				flwFlow.setCommBusi(
					busiService
						.findBusiById(flowForm.getBusiType()));
			}			

			// Each new flow is saved with one root node (flgRoot 1, priority 0, named "结束", time
			// limit 1 and "0:0") added before addFlow.
			FlwNode flwNode = new FlwNode();
			flwNode.setFlgRoot(1);
			flwNode.setPriority(0);
			flwNode.setNodeName("结束");
			flwNode.setTimelimitDate(1);
			flwNode.setTimelimitTime("0:0");
			flwFlow.addNodeSet(flwNode);
			
			flwFlow.setOrgId(orgId);
			flwFlow.setGenDate(new Date());
			// addFlow returns the new flow code, which the redirect below uses.
			String flowCode = flowService.addFlow(flwFlow);
			
			//更新是否在计划中执行
			String flwNodeIds = ParamUtils.getParameter(request, "flwNodeIds");
			if(!StringUtils.isEmpty(flwNodeIds)){
				// flwNodeIds is a semicolon-separated list of node codes. Each listed node gets
				// timelimitFlgApply 1 and is saved on its own, e.g. "N1;N2" gives two updateNode
				// calls.
				String[] flwNodes = flwNodeIds.split(";");
				FlwNode node = null;
				for(String flwNodeCode : flwNodes){
					node = flowService.getNode(flwNodeCode);
					node.setTimelimitFlgApply(1);
					flowService.updateNode(node);
				}
			}
			
			
			// After a sub-flow is added, the view reopens on the parent flow rather than on the
			// new child.
			if(parentFlowCode != null &&
			   !parentFlowCode.equals("") &&
			   !parentFlowCode.equals("null")){
				flowCode = parentFlowCode;
			}
		
	   		// The script reloads the opener window, alerts success, and points the grandparent
	   		// frame at the flow view frame with the flow code and getUrlPara's extra parameters.
	   		// It then reloads the tree frame.
	   		response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();  
			out.print("<script>");
			out.print("\twindow.parent.parent.opener.location.reload();");
			out.print("\talert('" + TIP_SUCCESS + "');");
			out.print("\tparent.parent.location.href = "+
				"\"" + request.getContextPath() + "" +
				"\t\t/flow/flow_view_frame.jsp?flowCode=" + 
				flowCode + getUrlPara(request) + "\";");
			
			out.print("\tparent.tree.location.reload();");		
			out.print("</script>");
			out.flush();
			out.close();	
		}catch(FlowCopyException ex){
	   		response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			// The submitted name is passed through jsEscape before it goes into the alert text.
			out.print("   alert('该组织下流程名称:"+jsEscape(flowForm.getFlowName())+"已存!');");		
			out.print("\twindow.history.back();");
			out.print("</script>");
			out.flush();
			out.close();
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 编辑流程
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward flowEditPage(ActionMapping mapping, 
					    ActionForm form,
						HttpServletRequest request,
						HttpServletResponse response) throws IOException, 
															 ServletException, 
															 IllegalAccessException, 
															 InvocationTargetException, 
															 NoSuchMethodException, 
															 ServiceException {
		FlowForm flowForm = (FlowForm)form;
		
		String flowCode = request.getParameter("flowCode");

		// Parameter records are listed by flow code, and the form's busiType is preset from the
		// flow's business so the page shows it selected.
		FlwFlow flwFlow = flowService.getFlow(flowCode);
		List flowNodeExtList = flowService.listExts(flowCode);
		flowForm.setBusiType(flwFlow.getCommBusi().getId());

		// 获取参数传递连接
		List routeList = new ArrayList();
		// routeList joins the route sets of every node in the flow into one list for the page.
		Iterator iterator = flwFlow.getNodeSet().iterator();
		while(iterator.hasNext()){
			FlwNode flwNode = (FlwNode) iterator.next();
			routeList.addAll(flwNode.getRouteSet());
		}
		
		request.setAttribute("routeList", routeList);
		
		List nodeRemineList = flowService.listNodeRemines(flwFlow.getFlowCode());
		
		Monitor monitor = monitorService.findMonitorByFlowId(flwFlow.getFlowCode());
		request.setAttribute("monitor", monitor);
		
		// The JSP reads this list under the key "nodeMineList".
		request.setAttribute("nodeMineList", nodeRemineList);
		request.setAttribute("flowNodeExtList", flowNodeExtList);		
		request.setAttribute("flwFlow", flwFlow);
		
		//可引用
		List<FlwFlow> parentFlows = new ArrayList<FlwFlow>();
		List<FlwFlow> flowList  = flowService.findFlowByOrgId(flwFlow.getOrgId(),flwFlow.getCommBusi().getId());
		// Parent candidates are flows of the same organisation and business, minus this flow and
		// any flow that already has a parent. Only top-level flows can therefore be chosen.
		for(FlwFlow ff:flowList){
			//当前本身不能作为自己的父节点
			if(!ff.getId().equals(flwFlow.getId())&&ff.getParentFlow()==null){
				parentFlows.add(ff);
			}
		}
		request.setAttribute("parentFlows", parentFlows);
		return new ActionForward("/flow/flow_form_child_edit.jsp");
	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward editFlow(ActionMapping mapping,
								  ActionForm form,
								  HttpServletRequest request,
								  HttpServletResponse response) throws IOException, 
																	   ServletException,
																	   Exception {
		FlowForm flowForm = (FlowForm) form;
		try{						
			FlwFlow flwFlow = flowService.getFlow(flowForm.getFlowCode());
			// This overload is given the flow's own id so that keeping the current name does not
			// count as a duplicate.
			if(this.flowService.isExistFlwFlowByOrgIdAndFlowName(flwFlow.getOrgId(),flowForm.getFlowName(),flwFlow.getId())){
				throw new FlowCopyException("流程名称重复!");
			}		
			FlwFlow parentFlow = null;
			
			String parentFlowId = ParamUtils.getParameter(request, "parentFlowId");
			// An empty parentFlowId leaves parentFlow null, so saving clears any existing parent.
			if(!StringUtils.isEmpty(parentFlowId)){
				parentFlow = flowService.getFlow(parentFlowId);
			}
			
			flwFlow.setParentFlow(parentFlow);
			
			flwFlow.setFlowName(flowForm.getFlowName());
			// The cycle type is read from "assessmentType" with default 1, and flgFree defaults to
			// 0. The business comes from the raw busiType parameter, not the form.
			flwFlow.setCycleType(ParamUtils.getIntParameter(request, "assessmentType", 1));
			flwFlow.setCommBusi(busiService.findBusiById(request.getParameter("busiType")));
			flwFlow.setMemo(flowForm.getMemo());
			flwFlow.setFlgFree(ParamUtils.getIntParameter(request, "flgFree", 0));
			flwFlow.setFlg_AutoSubmitTodo(flowForm.getFlg_AutoSubmitTodo());
			if(flowForm.getFlg_AutoSubmitTodo() == 1){
				flwFlow.setSubmitTodoDate(ParamUtils.getIntParameter(request, "submitTodoDate", 1));
				flwFlow.setSubmitTodoHour(ParamUtils.getIntParameter(request, "submitTodoHour", 1));
				flwFlow.setSubmitTodoMinute(ParamUtils.getIntParameter(request, "submitTodoMinute", 1));
				flwFlow.setSubmitTodoMonth(flowForm.getSubmitTodoMonth());
			}
			
			// Every node is saved once. When "flwNodeApply_<nodeCode>" equals "1", its submit
			// timing is read from the matching suffixed parameters, each defaulting to 0;
			// otherwise the apply flag is reset to 0. For example, node N1 with flwNodeApply_N1=1
			// and submitHour_N1=8 gets hour 8 and 0 for any missing fields.
			Iterator itor = flwFlow.getNodeSet().iterator();
			FlwNode flwNode = null;
			String tmpNodeCode = "";
			while(itor.hasNext()){
				flwNode = (FlwNode)itor.next();
				tmpNodeCode = flwNode.getNodeCode();
				if("1".equals(ParamUtils.getParameter(request, "flwNodeApply_" + tmpNodeCode))){
					flwNode.setSubmitDate(ParamUtils.getIntParameter(request, "submitDate_" + tmpNodeCode, 0));
					flwNode.setSubmitHour(ParamUtils.getIntParameter(request, "submitHour_" + tmpNodeCode, 0));
					flwNode.setSubmitMinute(ParamUtils.getIntParameter(request, "submitMinute_" + tmpNodeCode, 0));
					flwNode.setSubmitType(ParamUtils.getIntParameter(request, "submitType_" + tmpNodeCode, 0));
					flwNode.setTimelimitFlgApply(ParamUtils.getIntParameter(request, "flwNodeApply_" + tmpNodeCode, 0));
					flowService.updateNode(flwNode);
				}
				else{
					flwNode.setTimelimitFlgApply(0);
					flowService.updateNode(flwNode);
				}
			}
			
			// The flow itself is saved after its nodes, and the service also receives the request.
			flowService.updateFlow(flwFlow,request);		
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("parent.parent.opener.location.reload();");
			out.print("alert('" + TIP_SUCCESS + "');");
			// The bottom Entrys frame reloads the edit page with save=1. The tree frame reloads
			// listFlowTree with the flow code and an escaped sCode.
			out.print("parent.parent.buttomFrame.Entrys.location.href = \"" +
				request.getContextPath() + "/flowEditPage.do?save=1&flowCode="+flowForm.getFlowCode() +
				getUrlPara(request) + 
				"\";");
			out.print("parent.tree.location.href = '" + request.getContextPath()
					+ "/listFlowTree.do?flowCode=" + flwFlow.getFlowCode()
					+ "&sCode=" + jsEscape(request.getParameter("sCode"))
					+ getUrlPara(request) + "';");
			out.print("</script>");
			out.flush();
			out.close();
		}catch(FlowCopyException ex){
	   		response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("   alert('该组织下流程名称:"+jsEscape(flowForm.getFlowName())+"已存!');");		
			out.print("\twindow.history.back();");
			out.print("</script>");
			out.flush();
			out.close();
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 * @throws ServiceException 
	 * @throws ServletException 
	 */
	public ActionForward deleteFlow(ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) throws IOException,
																		 ServletException, 
																	     ServiceException {
		 // Each "selectedrow" value is a flow id; the parameter must be present, since its length
		 // sizes mids.
		 String[] idArray = request.getParameterValues("selectedrow");
		 //获取监控点
		 String[] mids = new String[idArray.length];
		 
		 String busiId = ParamUtils.getParameter(request, "busiId", null);
		 for(int i = 0;i<idArray.length;i++){
			 // Every selected flow is expected to have a monitor. Its batches are fetched through
			 // recBatchService with the argument 20.
			 Monitor monitor = monitorService.findMonitorByFlowId(idArray[i]);
			 mids[i] = monitor.getId();
			 
			 IRecBatchService recBatchService =  
			      (IRecBatchService)SpringHelper.getBean("recBatchService");
			 List<RecBatch> list = recBatchService.getRecBatchsByMonitor(monitor.getId(), 20);
			
			 int size = list.size();
			 
			 // Any batch found ends the whole request before anything is deleted, because deletion
			 // only happens in the second loop. The alert names the blocking flow and the browser
			 // returns to the list.
			 if(size>0){
				 
				 FlwFlow flow = flowService.getFlow(idArray[i]);
				 response.setContentType("text/html; charset=utf-8");
				 PrintWriter out = response.getWriter();  
				 out.print("<script>");
				 out.print("alert('流程("+flow.getFlowName()+")还有批次未归档，不能删除');");
				 out.print("window.location.href = '"
						 + request.getContextPath()
						 + "/listFlowByOrg.do?orgId="
						 + jsEscape(request.getParameter("orgId"))
						 + "&busiId="
						 + jsEscape(StringUtils.isBlank(busiId))
						 + "';");
				 out.print("</script>");			 
				 out.flush();
				 out.close();
				 return null;
			 }
		 }
		 
		 // Deletion starts only after every selected flow has passed the batch check. The
		 // collected monitors are then removed in one call.
		 for(int i = 0;i<idArray.length;i++){
			 flowService.deleteFlow(flowService.getFlow(idArray[i]));
		 }
		 
		 //删除所有流程的所有监控点
		 monitorService.deleteMonitor(mids);
	
		 String busi = request.getParameter("busi");
		 response.setContentType("text/html; charset=utf-8");
		 PrintWriter out = response.getWriter();  
		 out.print("<script>");
		 out.print("alert('" + TIP_SUCCESS + "');");
		 {
			 // The browser returns to listFlowByOrg for the same orgId.
			 out.print("window.location.href = '"
					 + request.getContextPath()
					 + "/listFlowByOrg.do?orgId="
					 + jsEscape(request.getParameter("orgId"))
					 + "&busiId="
					 + jsEscape(StringUtils.isBlank(busiId))
					 + "';");
			 out.print("</script>");			 
			 out.flush();
			 out.close();
			 return null;
		 }		
	}
	
	/**
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 * @throws ServiceException 
	 * @throws ServletException 
	 */
	public ActionForward listFlowByBusi(ActionMapping mapping,
										ActionForm form,
										HttpServletRequest request,
										HttpServletResponse response) throws IOException,
																			 ServletException, 
																			 ServiceException {
		
		// Flows of the business code are listed for the single-business list page.
		String busiCode = request.getParameter("busiCode");
		
		List list = null;										
		
		list = flowService.listFlows(busiCode);
		
		request.setAttribute("flowList", list);
		
		return new ActionForward(
			"/flow/single/flow_list.jsp");
	}
		/**
		 * 获取流程节点
		 * @param mapping
		 * @param form
		 * @param request
		 * @param response
		 * @return
		 */
	public ActionForward listFlowNode(ActionMapping mapping,
							  		  ActionForm form,
							  		  HttpServletRequest request,
							  		  HttpServletResponse response) throws IOException, 
							  		  									   ServletException,
							  		  									   IllegalAccessException, 
							  		  									   InvocationTargetException,
							  		  									   NoSuchMethodException {
			// Every node except fromNodeCode is offered as a transfer target. A missing
			// fromNodeCode keeps all nodes, since equals(null) is false.
			String flowId = ParamUtils.getParameter(request, "flowCode");
			String fromNodeCode = request.getParameter("fromNodeCode");
			FlwFlow flwFlow = flowService.getFlow(flowId);
			//获取所有节点，除去来源节点
			List<FlwNode> nodeList = new ArrayList<FlwNode>();
			Iterator iterator = flwFlow.getNodeSet().iterator();
			while(iterator.hasNext()){
				FlwNode node = (FlwNode)iterator.next();
				if(!node.getNodeCode().equals(fromNodeCode)){
					nodeList.add(node);
				}
			}
			request.setAttribute("nodeList", nodeList);
			return new ActionForward("/flow/monitor/transfer_node.jsp");
		}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 * @throws ServletException 
	 */
	public ActionForward listFlowTree(ActionMapping mapping,
									  ActionForm form,
									  HttpServletRequest request,
									  HttpServletResponse response) throws IOException,
									  											ServletException {
		String flowCode = request.getParameter("flowCode");
		FlwFlow flow = null;
		List list = new ArrayList();
		String treeJS = null;
		
		// An empty or literal "null" flow code builds a tree from an empty list, with the "void"
		// argument and the label "新建流程定义".
		if(flowCode != null && !flowCode.equals("") && !flowCode.equals("null")){
			flow = flowService.getFlow(flowCode);
			treeJS = XTreeBuilder.build(flow);
		}else{
			treeJS = XTreeBuilder.build(list, "void", "新建流程定义");
		}
		
		request.setAttribute("treeJS", treeJS);
		request.setAttribute("flowCode", flowCode);
		
		return new ActionForward("/flow/tree.jsp");
	}
	/**
	 * 获取树展示页面
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward flowTreeShow(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
     				throws IOException, 
						   ServletException {
			String orgId = ParamUtils.getParameter(request, "orgId");
			String buziCode = ParamUtils.getParameter(request, "buziCode");
			String templateId = ParamUtils.getParameter(request, "templateId");
			// The flow code is resolved from the template id, while the available flows are listed
			// only when orgId is given.
			String flowCode  = FlowHelper.findFlowCodeByTemplateId(templateId);
			if(!StringUtils.isEmpty(orgId)){
				List<FlwFlow> flwFlowList = 
					FlowHelper.findAvailableFlowsByOrg(orgId,buziCode);
				request.setAttribute("flwFlowList", flwFlowList);
			}
			request.setAttribute("flowCode", flowCode);
			
			return new ActionForward("/flow/flow_tree_show.jsp");
	}
	
	/**
	 * 获取流程树展示框架页面
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward listFlowTreeForTemplate(ActionMapping mapping,
									 ActionForm form,
									 HttpServletRequest request,
									 HttpServletResponse response) throws IOException,
									  									  ServletException {
		String flowCode = request.getParameter("flowCode");
		String treeJS = null;
		// When no flow matches, treeJS stays null and the frame page gets null.
		FlwFlow flow = flowService.getFlow(flowCode);
		if(flow != null){
			treeJS = XTreeBuilder.build(flow);
		}
		
		request.setAttribute("treeJS", treeJS);
		return new ActionForward("/flow/flow_tree_show_frame.jsp");
	}
	
	/**
	 * 复制
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward copyData(ActionMapping mapping,
								  ActionForm form,
								  HttpServletRequest request,
								  HttpServletResponse response) throws Exception {
		// The writer is taken first; each found flow name is printed straight after the previous
		// one with no separator, as the front-end notice.
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		
		String ids = request.getParameter("flowIds");
		HttpSession session = request.getSession();
		// An existing session map is cleared and reused, so each copy replaces the previous
		// selection instead of adding to it.
		Map map = (Map) session.getAttribute("COPY_DATA_IDS");
		
		if(map == null){
			map = new HashMap();
		}
		else{
			map.clear();
		}
		
		// flowIds is comma-separated, and ids with no flow are skipped. For example, "F1,F2" where
		// F2 does not exist stores only F1 mapped to its name.
		String[] idstr = ids.split(",");
		for(int i = 0; i < idstr.length; i++){
			String id = idstr[i];
			FlwFlow flow = flowService.getFlow(id);
			if(flow != null){
				String title = flow.getFlowName();
				map.put(id, title);
				out.print(title);//前台提示...
			}
		}
		session.setAttribute("COPY_DATA_IDS", map);
		out.flush();
		out.close();
		return null;
	}
	
	/**
	 * 加载复制的数据
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward loadCopyData(ActionMapping mapping,
									  ActionForm form,
									  HttpServletRequest request,
									  HttpServletResponse response) throws Exception {
		String orgId = request.getParameter("orgId");
		HttpSession session = request.getSession();
		Map map = (Map) session.getAttribute("COPY_DATA_IDS");
		if(map == null){
			map = new HashMap();
		}
		// Names are joined with the two characters backslash and n, which become a newline once
		// the emitted JavaScript string is parsed.
		Set keySet = map.keySet();
		// The paste URL ends in "nocache=", and the emitted script appends Math.random() to it.
		String url = request.getContextPath()+"/pasteData.do?orgId="+jsEscape(orgId)+"&nocache=";
		StringBuffer sb = new StringBuffer();
		
		for(Iterator iterator = keySet.iterator(); iterator.hasNext();){
			String id = (String) iterator.next();
			sb.append(map.get(id));
			if(iterator.hasNext()){
				sb.append("\\n");
			}
		}
		
	   	response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		// The body is bare JavaScript without script tags, for the caller to evaluate. A missing
		// orgId and the literal "null" produce different alerts.
		if(orgId == null){
			out.print("alert(\"没有操作该组织的权限！！\");");
			out.flush();
			out.close();
			return null;
		}
		else if(orgId.equals("null")){
			out.print("alert(\"没有选择组织！！\");");
			out.flush();
			out.close();
			return null;
		}else{
			// With stored data, the script asks for confirmation listing the names, then loads
			// pasteData through LoadAjaxContent with copyCallBackMethodByPaste. With an empty map
			// it only alerts.
			if(keySet.size()>0){
				out.print("if (confirm(\"您确认要粘贴：\\n"+sb+"\")) { ");
				out.print("LoadAjaxContent('"+url+"'+Math.random(),copyCallBackMethodByPaste);");
				out.print("}");
			}else{
				out.print("alert(\"没有可粘贴的数据！！\");");
			}
		}
	    	
	    out.flush();
		out.close();
		return null;
	}
	
	/**
	 * 粘贴数据
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward pasteData(ActionMapping mapping,
								   ActionForm form,
								   HttpServletRequest request,
								   HttpServletResponse response) throws Exception {
	    try{
			String orgId = request.getParameter("orgId");
			HttpSession session = request.getSession();
			// This relies on copyData having stored the map in this session. If it is absent,
			// map.keySet() throws and the generic catch only logs.
			Map map = (Map) session.getAttribute("COPY_DATA_IDS");
			
			List idList = new ArrayList(map.keySet());
			
			// Flows are deep-copied one at a time into orgId. The first FlowCopyException stops
			// the rest and its message becomes the response body, while success writes nothing.
			// The map is not cleared, so pasting again copies the same flows again.
			for(int i = 0; i < idList.size(); i++){
				String flowId = (String) idList.get(i);
				flowService.deepCopyFlow(orgId , flowId);
			}
	    }catch(FlowCopyException fce){
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print(fce.getMessage());
			out.flush();
			out.close();
	    }catch(Exception e){
	    	logger.error("粘贴失败!", e);
	    }
	    
		return null;
	}
	
	/**
	 * 给下级.粘贴不紧
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward pasteToJunior(ActionMapping mapping,
									   ActionForm form,
									   HttpServletRequest request,
									   HttpServletResponse response) throws Exception {
		// orgIds is parsed by AddressHelper, whose object id is split on commas; fids is a
		// comma-separated list of flow ids.
		String orgIds = request.getParameter("orgIds");
		String orgid= request.getParameter("orgId");
		String fids= request.getParameter("fids");
		AddressHelper add=new AddressHelper(orgIds);
		String[] juniorOrgIds=add.getObjectId().split(",");
		String[] flowIds= fids.split(",");
		IOrgService orgService = (IOrgService) SpringHelper
				.getBean("orgService");
		Org org=orgService.findOrgById(orgid);
		List<String> list=new ArrayList<String>();
		   for(int i=0;i<juniorOrgIds.length;i++){
			  Org juniorOrg=orgService.findOrgById(juniorOrgIds[i]);
			  // Only organisations for which org.senior(juniorOrg) returns -1 are kept. With three
			  // selected and one returning -1, one id remains.
			  if(org.senior(juniorOrg)==-1){
				  list.add(juniorOrg.getId());
			  } 
		   }
		   juniorOrgIds=(String[])list.toArray(new String[0]);
		   String message="引用成功!";
		   try {
			// An empty filtered list raises FlowCopyException, which takes the same path as a
			// failed copy.
			if(juniorOrgIds==null||juniorOrgIds.length==0){
				throw new FlowCopyException("没有可引用的下级组织!");
			}
			flowService.deepCopyFlow(juniorOrgIds,flowIds);
		} catch (FlowCopyException fce) {
			message=fce.getMessage()+"不能被引用至下级!";
			return null;
		}catch (Exception e) {
			e.printStackTrace();
			message="引用失败!";
			return null;
		}finally{
			response.setContentType("text/html; charset=utf-8");
			response.getWriter().print("<script>alert('" + message + "');");
			// After the alert, the browser goes to listFlowByOrg with getUrlPara's parameters.
			response.getWriter().print("window.location='"+request.getContextPath()+"/listFlowByOrg.do?"+getUrlPara(request)+"';</script>");
		}
		return null;
	}
	/**
	 * 流程执行计划列表
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward listJobFlowByMonitor(ActionMapping mapping,
	  		 	   ActionForm form,
				   HttpServletRequest request,
				   HttpServletResponse response) throws Exception{
		// The monitor and its scheduled job flows are loaded separately for the job list page.
		String monitorId = ParamUtils.getParameter(request, "monitorId");
		Monitor monitor = monitorService.findById(monitorId);
		IJobFlowService jobFlowService =  
			(IJobFlowService)SpringHelper.getBean("jobFlowService");
		
		List<JobFlow> jobFlowList = jobFlowService.listJobFlowByMonitor(monitorId);
		
		request.setAttribute("monitor", monitor);
		request.setAttribute("jobFlowList", jobFlowList);
		return new ActionForward("/flow/flow_job_list.jsp");
	}
	
	/**
	 * 确认绑定
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	public ActionForward bindFlowTemplate(ActionMapping mapping,
			  							  ActionForm form,
			  							  HttpServletRequest request,
			  							  HttpServletResponse response) 
			  						throws IOException {
		String templateId = ParamUtils.getParameter(request, "templateId");
		// templateType defaults to 1 when absent; the binding is delegated to FlowHelper and the
		// reply is the plain text "ok".
		Integer templateType = ParamUtils.getIntParameter(request, "templateType", 1);
		String flowId = ParamUtils.getParameter(request, "flowId");
		FlowHelper.bindFlow(templateId, templateType, flowId);
		
		this.htmlOutput(response, "ok");
		return null;
	}
}
