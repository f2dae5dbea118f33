/*
 * Struts action handlers for approval-flow work items: forwarding items to another user, moving
 * business objects between nodes, submitting to the next node (queued or immediate), sending back
 * to earlier nodes, starting and deleting free flows, and opening a business's form. Most handlers
 * read request parameters and put per-request values such as node handlers and the opinion into
 * FlowContext. They then call flowHelper or a service and write a small script that alerts, sets
 * window.returnValue and closes the popup, returning null so Struts forwards nowhere. setHandlers
 * must run before createJobWorklist, because the queued job copies FLOW_NODE_HANDLERS from
 * FlowContext.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.MsgException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.FlowException;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.schedule.vo.JobWorklist;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.RecBack;
import com.solvovel.kpi.flow.valueobject.RecBackItem;
import com.solvovel.kpi.flow.valueobject.RecBackWorklistItem;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RecNode;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.flow.web.BoInfo;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 审批流工作的Action
 */
public class WorkFlowAction extends BaseFlowAction {

	

	/**
	 * 转办
	 */
	public ActionForward turningItem(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
		try {
			
			String id = ParamUtils.getParameter(request, "id");
			// The id parameter is comma-separated: "a,b" forwards two work items in one service
			// call.
			String[] workItemIds = id.split(",");
			int closeWindow = ParamUtils.getIntParameter(request, "close_window", 0);
			// The raw turningUserId value goes through AddressHelper, and only its object id is
			// used to look up the target user as an org object of type USER.
			String turningUserId = new AddressHelper(request.getParameter("turningUserId")).getObjectId();
			User currentUser = CommonLoginUser.getCurrentDefaultUserHolder();
			User turningUser = (User)OrgHelper.getOrgObjectByIdType(turningUserId, OrgType.USER.orgInt());
			
			String opinion = ParamUtils.getParameter(request, "msg_opinion");
			// Forwarding happens only with a non-empty opinion; otherwise the else branch alerts
			// and closes the popup without touching any work item.
			if(!StringUtils.isEmpty(opinion)){
				
				// A header naming the current user (a blank if none is logged in) and the current
				// time is put before the opinion, so the stored text records who forwarded and
				// when.
				opinion = "[转办处理:转办人："+(CommonLoginUser.getCurrentDefaultUserHolder() != null ? CommonLoginUser.getCurrentDefaultUserHolder().getName():" ")+"  "+"转办时间:"
					+DateUtils.dateToString18(DateUtils.getCurrentDate()) +"] <br/>" +
					"  [转办意见]  " + opinion ;
			
				worklistItemService.turningItem(currentUser, turningUser,workItemIds, opinion);
				// close_window defaults to 0; only 1 writes the closing script here, and any other
				// value goes through refresh with closeWindow passed along.
				if(closeWindow==1){
					response.setContentType("text/html;charset=utf-8");
					PrintWriter out = response.getWriter();
					
					out.print("<script>");
					out.print("alert('"+TIP_SUCCESS+"');");
					out.print("window.returnValue = \"success\";");
					out.print("window.close();");
					out.print("</script>");
					
					out.flush();
					out.close();
				}else{
					
					refresh(request, response, TIP_SUCCESS, closeWindow);
				}
				
			}else{
				response.setContentType("text/html;charset=utf-8");
				PrintWriter out = response.getWriter();
				out.print("<script>");
				out.print("alert('[请填写转办]转办意见不能为空!!');");
				out.print("window.returnValue = \"success\";");
				out.print("window.close();");
				out.print("</script>");
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			// Every exception is printed and not rethrown, so the response holds only what was
			// written before the failure.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 转送转办
	 */
	public ActionForward transferWorklistItem(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String tranBoIds=request.getParameter("tranBoIds");
		String formNodeCode=request.getParameter("fromNodeCode");
		String toTranNodeCode=request.getParameter("toTranNodeCode");
		String opinion = ParamUtils.getParameter(request, "msg_opinion");
		// tranBoIds is comma-separated; all listed business objects move from fromNodeCode to
		// toTranNodeCode in one transfer call.
		String[] boIdstr = tranBoIds.split(",");
		// flgBatch defaults to 1, which answers with a closing popup script; any other value
		// refreshes to the monitor page for the same tranBoIds.
		int flgBatch = ParamUtils.getIntParameter(request,"flgBatch",1);
		try {
			if(!StringUtils.isEmpty(opinion)){
				flowHelper.transfer(formNodeCode, toTranNodeCode,boIdstr,opinion);
				if(1 == flgBatch){
					response.setContentType("text/html; charset=utf-8");
					PrintWriter out = response.getWriter();
					out.print("<script>");
					out.print("alert('转移成功');");
					out.print("window.returnValue=\"success\";");
					out.print("window.close();");
					out.print("</script>");
					out.flush();
					out.close();
				}else{
					// The raw tranBoIds string goes into the boid query parameter as received.
					super.refresh(request, response, "转移成功",(request.getContextPath()+"/monitorBoPrivateFlow.do?mod=1&boid="+tranBoIds));
				}
			}else{
				response.setContentType("text/html; charset=utf-8");
				PrintWriter out = response.getWriter();
				out.print("<script>");
				out.print("alert('[请填写转移待办意见]  转移待办意见不能为空!!');");
				out.print("window.close();");
				out.print("</script>");
				out.flush();
				out.close();
			}
		} catch (MsgException e) {
			// Only MsgException is caught, and its message is shown the same way as the success
			// branch for the same flgBatch; other exceptions reach Struts.
			if(1 == flgBatch){
				response.setContentType("text/html; charset=utf-8");
				PrintWriter out = response.getWriter();
				out.print("<script>");
				out.print("alert('" + e.getMessage() + "');");
				out.print("window.close();");
				out.print("</script>");
				out.flush();
				out.close();
			}else{
				super.refresh(request, response, e.getMessage(),(request.getContextPath()+"/monitorBoPrivateFlow.do?mod=1&boid="+tranBoIds));
			}
		}
		return null;
	}

	/**
	 * 提交到下环节
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward submitArchive(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
		// Runs first so nodeProcessorValue is in FlowContext when createJobWorklist copies it into
		// the job.
		setHandlers(request);
		String id = request.getParameter("id");
		// Here work item ids are separated by semicolons, unlike the comma-separated ids of
		// turningItem and submitNextSync.
		String[] worklistItemIds = id.split(";");
		String routeId = request.getParameter("routeId");
		// 提交对象
		String opinion = ParamUtils.getParameter(request, "opinion");
		String jsStr = request.getParameter("jsStr");
		// A missing jsStr becomes empty so the later equals calls work; its content is never
		// written, it only switches on the opener reload.
		if(jsStr == null || jsStr.equals("")){
			jsStr = "";
		}
		// 指定了当前环节时，取该环节的第一条路由
		String thisNodeCode = request.getParameter("thisNodeCode");
		// A non-empty thisNodeCode overrides the routeId parameter with that node's first route;
		// the route set is copied into a list only to index it, so "first" follows the set's
		// iteration order.
		if(thisNodeCode!=null && !thisNodeCode.equals("")){
			List list = new ArrayList(flowService.getNode(thisNodeCode).getRouteSet());
			if(list.size()==0){
				// An empty route set stops the request before any work item is queued.
				throw new FlowException("没有配置好下环节");
			}
			routeId = ((FlwRoute)list.get(0)).getRouteCode();				
		}
		
		try {
			// The items are not moved now: createJobWorklist queues one waiting job and marks each
			// item as waiting in the queue, so the success alert means queued.
			createJobWorklist(worklistItemIds, routeId, opinion);
			request.setAttribute("boInfos", request.getParameter("boInfos"));
			// 生成成功页面
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('提交成功');");
			// The opener page is reloaded only when jsStr was non-empty.
			out.print(jsStr.equals("") ? "" : "if (window.opener) window.opener.location.reload();");
			out.print("window.returnValue=\"success\";");
			out.print("window.close();");
			out.print("</script>");
			out.flush();
			out.close();
		} catch (MsgException e) {
			// 生成失败页面
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('" + e.getMessage() + "');");
			out.print("window.close();");
			out.print("</script>");
			out.flush();
			out.close();
		}
		return null;
	
	}

	/**
	 * 异步提交
	 */
	public ActionForward submitArchiveSync(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
		setHandlers(request);
		String id = request.getParameter("id");
		String[] worklistItemIds = id.split(";");
		String routeId = request.getParameter("routeId");
		
		String jsStr = request.getParameter("jsStr");
		if(jsStr == null || jsStr.equals("")){
			jsStr = "";
		}
		// 指定了当前环节时，取该环节的第一条路由
		String thisNodeCode = request.getParameter("thisNodeCode");
		if(thisNodeCode!=null && !thisNodeCode.equals("")){
			List list = new ArrayList(flowService.getNode(thisNodeCode).getRouteSet());
			if(list.size()==0){
				throw new FlowException("没有配置好下环节");
			}
			routeId = ((FlwRoute)list.get(0)).getRouteCode();				
		}
		String opinion = request.getParameter("opinion");
		// The opinion reaches the flow code through FlowContext under REC_WORK_LIST_ITEM_OPTION
		// rather than as an argument, so it must be set before archive.
		FlowContext.addVariable("REC_WORK_LIST_ITEM_OPTION", opinion);
		try {

			flowHelper.archive(worklistItemIds, routeId);
			// spread runs only after archive returns; a MsgException from archive skips it and
			// goes to the failure script.
			spreadService.spread(worklistItemIds);
			request.setAttribute("boInfos", request.getParameter("boInfos"));
			// 生成成功页面
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('提交成功');");
			out.print(jsStr.equals("") ? "" : "if (window.opener) window.opener.location.reload();");
			out.print("window.returnValue=\"success\";");
			out.print("window.close();");
			out.print("</script>");
			out.flush();
			out.close();
		} catch (MsgException e) {
			// 生成失败页面
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('" + e.getMessage() + "');");
			out.print("window.close();");
			out.print("</script>");
			out.flush();
			out.close();
		}
		return null;
	
	}
	
	public ActionForward submitBack(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// reshipInfo holds records separated by ':' with seven ';'-separated fields in the
			// order given on the private submitBack. Example: "w1;n2;u1;n1;u0;bo9;t5" is one
			// record whose reason is the request parameter named "t5".
			String reshipInfo = request.getParameter("reshipInfo");
			request.getParameter("assessid");
			Map map = new HashMap();
			if (reshipInfo != null && reshipInfo.trim().length() > 0) {
				String[] recBacks = reshipInfo.split(":");
				// The first pass gathers every record's reason keyed by field 6, so the whole map
				// is in FlowContext as rec_back_item_option before any record is sent back;
				// records sharing field 6 share one reason.
				for (int i = 0; i < recBacks.length; i++) {
					String[] recBackArray = recBacks[i].split(";");
					String assessTargetId = recBackArray[6];
					String targetOption = request.getParameter(assessTargetId);
					map.put(assessTargetId, targetOption);
				}
				FlowContext.addVariable("rec_back_item_option",map);
				// The second pass sends records back in order; a record with fewer than seven
				// fields throws an index exception, after the earlier records were already
				// processed.
				for (int i = 0; i < recBacks.length; i++) {
					submitBack(recBacks[i].split(";"), (String) map.get(recBacks[i].split(";")[6]));
				}
			}
			// An empty or missing reshipInfo still gets the success alert.
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('提交回?成功');");
			out.print("window.returnValue = \"true\";");
			out.print("window.close();");
			out.print("</script>");
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is printed and then rethrown to Struts, so no closing script is
			// written.
			throw e;
		}
		return null;
	}

	/**
	 * 创建审批工单选择下一路由时，需要弹出的界面（可以用来录入一些特殊的内容）
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward submitOptionsPage(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 环节配置里需要
		String routeId = request.getParameter("routeId");
		String resourceId = request.getParameter("resourceId");
		String worklistItemIds = request.getParameter("worklistItemId");

		// Without resourceId, it is taken from the work item only when exactly one id was given;
		// with several ids it stays empty.
		if (StringUtils.isEmpty(resourceId)) {
			String[] ids = worklistItemIds.split(",");
			if (ids.length == 1) {
				WorklistItem item = worklistItemService.findById(ids[0]);
				resourceId = item.getBoId();
			}
		}

		FlwRoute flwRoute = flowService.getRoute(routeId);
		FlwNode nextNode = flwRoute.getNextNode();
		request.setAttribute("nextNode", nextNode);
		request.setAttribute("flwRoute", flwRoute);
		request.setAttribute("resourceId", resourceId);
		request.setAttribute("worklistItemIds", worklistItemIds);
		// True when the next node's flow has a common business whose batch flag is 1.
		request.setAttribute("isBatchFlow", nextNode.getFlow().getCommBusi()
				.getFlgBatch() == 1);
		// NO_HANDLER is set when the next node is not the end (root) node, has no fixed handler,
		// and its handling type requires one, so the options page can ask for a handler.
		if (!nextNode.isRootNode() && nextNode.getNodeHandler() == null && nextNode.getHandleTypeway() != null && nextNode.getHandleTypeway().getFlgNeedHandler() == 1) {
			request.setAttribute("NO_HANDLER", "NO_HANDLER");
		}

		return new ActionForward("/flow/opinion/bo_options.jsp");
	}

	/**
	 * 提交到下环节(设置节点处理人)
	 */
	public ActionForward submitNext(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		setHandlers(request);
		String id = request.getParameter("id");
		// refresh "1" adds an opener reload after window.close, in addition to the jsStr reload.
		String refresh = request.getParameter("refresh");
		String thisNodeCode = request.getParameter("thisNodeCode");
		String jsStr = request.getParameter("jsStr");
		if(jsStr == null || jsStr.equals("")){
			jsStr = "";
		}
		String routeId = request.getParameter("routeId");
		// Semicolon-separated ids, as in submitArchive.
		String[] worklistItemIds = id.split(";");
		// 指定了当前环节时，取该环节的第一条路由
		if(thisNodeCode!=null && !thisNodeCode.equals("")){
			List list = new ArrayList(flowService.getNode(thisNodeCode).getRouteSet());
			if(list.size()==0){
				throw new FlowException("没有配置好下环节");
			}
			routeId = ((FlwRoute)list.get(0)).getRouteCode();				
		}
		// 提交对象
		String opinion = request.getParameter("opinion");
		 
		try {

			// Like submitArchive, this only queues a job; submitNextSync does the move
			// immediately.
			createJobWorklist(worklistItemIds, routeId, opinion);
			request.setAttribute("boInfos", request.getParameter("boInfos"));
			// 生成成功页面
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('提交成功');");
			out.print(jsStr.equals("") ? "" : "if (window.opener) window.opener.location.reload();");
			out.print("window.returnValue=\"success\";");
			out.print("window.close();");
			if("1".equals(refresh)){
				out.print("window.opener.location.reload();");
			}
			out.print("</script>");
			out.flush();
			out.close();
		} catch (MsgException e) {
			// 生成失败页面
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('" + e.getMessage() + "');");
			out.print("window.close();");
			out.print("</script>");
			out.flush();
			out.close();
		}
		return null;
	
	}

	/**
	 * 同步提交到下环节，下环节为结束环节时归档
	 */
	public ActionForward submitNextSync(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception {
		setHandlers(request);
		String id = request.getParameter("id");
		String routeId = request.getParameter("routeId");
		// 提交对象
		String opinion = request.getParameter("opinion");
		// Comma-separated ids here.
		String[] worklistItemIds = id.split(",");
		FlwRoute flwRoute = flowService.getRoute(routeId);
		FlowContext.addVariable("REC_WORK_LIST_ITEM_OPTION", opinion);
		 
		try {
			// A next node that is the root node ends the flow, so the items are archived; any
			// other node gets a normal next step.
			if (flwRoute.getNextNode().isRootNode()) {
				flowHelper.archive(worklistItemIds, routeId);
			} else {
				flowHelper.next(worklistItemIds, routeId);
			}

			// 生成成功页面
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('提交成功');");
			out.print("window.returnValue=\"success\";");
			out.print("window.close();");
			out.print("</script>");
			out.flush();
			out.close();
		} catch (MsgException e) {
			// 生成失败页面
			closeWindow(request, response, e.getMessage());
		}
		return null;
	
	}

	/**
	 * 提交到下环节（自由流程）
	 */
	public ActionForward submitFreeFlowNext(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
		setHandlers(request);
		String id = request.getParameter("id");
		String resourceId = request.getParameter("resourceId");
		String routeId = request.getParameter("routeId");
		String opinion = request.getParameter("opinion");
		String[] worklistItemIds = id.split(",");
		FlwRoute flwRoute = flowService.getRoute(routeId);
		FlowContext.addVariable("REC_WORK_LIST_ITEM_OPTION", opinion);
		try {
			// The checks run in this order: a route leaving the first node starts a new flow for
			// resourceId and ignores the work item ids; otherwise a route into the root node
			// archives; otherwise it moves to the next node.
			if (flwRoute.getNode().isFirstNode()) {
				flowHelper.start(routeId, resourceId);
			} else if (flwRoute.getNextNode().isRootNode()) {
				flowHelper.archive(worklistItemIds, routeId);
			} else {
				flowHelper.next(worklistItemIds, routeId);
			}

			// 生成成功页面
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('提交成功');");
			out.print("window.returnValue=\"success\";");
			out.print("window.close();");
			out.print("</script>");
			out.flush();
			out.close();
		} catch (MsgException e) {
			// 生成失败页面
			closeWindow(request, response, e.getMessage());
		}
		return null;
	
	}

	/**
	 * 一个批量任务
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward batchSubmitNext(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String batchId = request.getParameter("batchId");
		String monitorId = request.getParameter("mid");
		String routeId = request.getParameter("routeId");
		
		FlwRoute flwRoute = flowService.getRoute(routeId);
		FlwNode flwNode = flwRoute.getNode();
		FlwFlow flwFlow = flwNode.getFlow(); 
		
		
		// Lists the batch's undone items at the route's source node in that node's flow.
		List boInfoList = worklistItemService.listUndoWorklistDetailForBatchSubmit(batchId, flwFlow.getFlowCode(),
				flwNode.getNodeCode());
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		// When nothing is pending, only the alert is written and the page is not redirected.
		if (boInfoList.size() == 0) {
			out.print("alert('当前路由下的还没有待办要提交');");
		} else {
			BoInfo[] boInfos = parseBoInfoIds(boInfoList);
			String[] boids = new String[boInfos.length];
			for(int i=0;i<boInfos.length;i++){
				// Only the business object ids are kept for the transfer.
				boids[i]=boInfos[i].getBoId();
			}

			try {
				// All listed objects move directly from the route's node to its next node with an
				// empty opinion, in one transfer call.
				flowHelper.transfer(flwRoute.getNode().getNodeCode(),flwRoute.getNextNode().getNodeCode(), boids, "");
				out.print("alert('批量提交成功');");
			} catch (MsgException e) {
				out.print("alert('" + e.getMessage() + "');");
			}
			// Both the success and MsgException paths end here, sending the page back to the batch
			// list; the ids are URL-encoded and Math.random runs in the browser to give each load
			// a different nocache value.
			out.print("location.href = \""
				+ request.getContextPath() + "/listWorklistForRecBatch.do?monitorId="
				+ urlParam(monitorId) + "&id=" + urlParam(batchId) + "&nocache=\"+Math.random();");
			
		}

		out.flush();
		out.close();
		return null;
	}

	/**
	 * 启动自由流程
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward startFreeFlow(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		String boId = request.getParameter("boId");
		String options = request.getParameter("opinion");
		String flowCode = request.getParameter("flwCode");
		String jsStr = request.getParameter("jsStr");
		if(jsStr == null || jsStr.equals("")){
			jsStr = "";
		}
		// The opinion goes into FlowContext before start, as in the other submit handlers.
		FlowContext.addVariable("REC_WORK_LIST_ITEM_OPTION", options);
		
		String parentWorklistItemId = request.getParameter("parentWorklistItemId");
		String boClass = request.getParameter("boClass");
		// Drops everything from the first '$' when it is not at index 0, so a generated subclass
		// name such as a.Bo$$Sub resolves to a.Bo before ClassUtils.forName.
		if (boClass.indexOf("$") > 0) {
			boClass = boClass.substring(0, boClass.indexOf("$"));
		}
		FlowFactory flowFactory = (FlowFactory)SpringHelper.getBean("flowFactory");
		// The business object is loaded by class and id through the flowFactory bean and passed to
		// start as a one-element list.
		Object object = flowFactory.getObject(ClassUtils.forName(boClass), boId);
		List<Object> list=new ArrayList<Object> ();
		list.add(object);
		// Both service fields are reassigned from the Spring context before the flow starts.
		worklistItemService = (IWorklistItemService) SpringHelper.getBean("worklistItemService");
		flowService = (IFlowService)SpringHelper.getBean("flowService");
		flowHelper.start(flowCode, parentWorklistItemId,null,list);
		
		BoInfo boInfo=new BoInfo(boId, null, null, null ,null, null, null, parentWorklistItemId, boClass, null, null);
		BoInfo[] boInfos ={boInfo};
		
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('发起成功');");
		out.print(jsStr.equals("") ? "" : "if (window.opener) window.opener.location.reload();");
		out.print("window.close();");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	
	}

	/**
	 * 退回自由流程的某一环节
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward backFreeNode(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 自由流程当前环节的考核转回选中的环节(之前的自由环节或发起自由流程的主流程环节)，原处理人的待办重新打开
		flowHelper.transfer(request.getParameter("fromNodeCode"), request.getParameter("nodeCode"),
				new String[] { request.getParameter("boId") }, request.getParameter("opinion"));
		// The transfer above moves the single boId from fromNodeCode back to nodeCode with the
		// request's opinion; an exception there propagates and nothing is written.
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>alert('退回成功');window.close();</script>");
		out.close();
		return null;
	}

	/**
	 * 删除自由流程
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward deleteFreeFlow(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		// 删除考核的自由子流程(流程实例和流程)，考核回到发起自由子流程的主流程环节，原待办重新打开；显示该流程批的监控
		String boId = request.getParameter("boId");
		// The run record and the parent node are read before deleteFlow, so both come from the
		// free flow about to be deleted.
		RecFlow recFlow = recFlowService.getRecFlowForBoId(boId);
		String parentNode = flowService.getFlwFlowByBoId(boId).getParentNode();
		flowService.deleteFlow(boId);
		// Transferring from the parent node to itself puts the object back at the main-flow node
		// that launched the free flow, with a fixed opinion.
		flowHelper.transfer(parentNode, parentNode, new String[] { boId }, "删除自由流程");
		// Forwards to the batch list of the deleted flow's batch, using the run record read before
		// deletion.
		return new ActionForward("/listWorklistForRecBatch.do?id=" + recFlow.getRecBatch().getId() + "&monitorId="
				+ recFlow.getRecBatch().getMonitor().getId());
	}

	public ActionForward openWorkFlowBusiness(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 业务对象id
		String resourceId = ParamUtils.getParameter(request, "resourceId");
		// 业务Id
		String busiId = ParamUtils.getParameter(request, "busiId");
		
		FlwFlow flow = null;
		FlwNode node = null;
		
		// The business is loaded before the branches because its boClass is needed to load the
		// object when resourceId is given.
		Busi busi=busiService.findBusiById(busiId);
		request.setAttribute("FLOW_BUSI", busi);
		
		// With no resource, the flow comes from flowId if given, otherwise from the flows bound to
		// busiId. More than one shows a selection dialog and returns; none raises
		// ServiceException. The current node is then the flow's first node.
		if (StringUtils.isEmpty(resourceId)) {
			
			String flowId = ParamUtils.getParameter(request, "flowId");
			
			if (StringUtils.isEmpty(flowId)) {
				List<FlwFlow> flows = flowService.findFlowByOrgId(
						null, busiId);
				if(flows.size() > 1){
					super.showModalDialog(request, response, "/listFlowsByBusi.do?busiId="+busiId, null);
					return null;
				}else if(flows.size() == 1){
					flow = flows.get(0);
				}
			} else {
				flow = flowService.getFlow(flowId);
			}
			if (flow == null) {
				throw new ServiceException("没有找到业务对应流程");
			}
			
			node = flow.getFirstNode();
			if (node == null) {
				throw new ServiceException(
						String.format("没有找到流程[%s]对应首环", flow.getFlowName()));
			}
		}else{
			FlowFactory flowFactory = (FlowFactory) SpringHelper
					.getBean("flowFactory");
			BusinessObject bo = (BusinessObject)flowFactory.getObject(ClassUtils.forName(busi.getBoClass()), resourceId);
			request.setAttribute("FLOW_BO", bo);
			
			
			// A non-zero object status means it is already in a flow, so the current node is the
			// target node of its last run node; status 0 selects the flow the same way as the
			// no-resource branch.
			if(bo.getBOStatus() != 0){
				 
				RecFlow recflow = recFlowService.getRecFlowForBoId(resourceId);
				RecNode recNode = recflow.getLastRecNode();
				
				node = flowService.getNode(recNode.getToNode());
				flow = node.getFlow();
			}else{
				String flowId = ParamUtils.getParameter(request, "flowId");
				 
				if (StringUtils.isEmpty(flowId)) {
					List<FlwFlow> flows = flowService.findFlowByOrgId(
							null, busiId);
					if(flows.size() > 1){
						super.showModalDialog(request, response, "/listFlowsByBusi.do?busiId="+busiId, null);
						return null;
					}else if(flows.size() == 1){
						flow = flows.get(0);
					}
				} else {
					flow = flowService.getFlow(flowId);
				}
				if (flow == null) {
					throw new ServiceException("没有找到业务对应流程");
				}
				
				node = flow.getFirstNode();
				if (node == null) {
					throw new ServiceException(
							String.format("没有找到流程[%s]对应首环", flow.getFlowName()));
				}
			}
				
		}

		request.setAttribute("FLOW_CURRENTNODE", node);
		request.setAttribute("FLOW_OBJECT", flow);
		
		// The form view always comes from the flow's first node, whatever the current node is.
		FlwNode firstNode = flow.getFirstNode();
	 
		ViewDictionary vd = viewDictionaryService.findViewDictionaryById(firstNode.getViewId());
		// An empty preview URL raises ServiceException naming the flow and its first node instead
		// of forwarding nowhere.
		if (StringUtils.isEmpty(vd.getPreviewUrl())) {
			throw new ServiceException(
					String.format("没有找到流程[%s]首环节[%s]表单视图",
							flow.getFlowName(), firstNode.getNodeName()));
		}
		return new ActionForward(vd.getPreviewUrl());
	}

	/**
	 * 设置流程的处理人（可能是直接点“提交”而没弹“提交设置”界面）
	 */
	private void setHandlers(HttpServletRequest request){
		String nodeHander = request.getParameter("nodeProcessorValue");
		// Stored even when the parameter is absent, so a null value replaces any earlier handlers
		// in the context.
		FlowContext.addVariable("FLOW_NODE_HANDLERS", nodeHander);
	}
	
	private void createJobWorklist(String[] worklistItemIds, String routeId, String opinion){
		// One job holds all the ids; rejoining with ';' gives back the semicolon form that
		// submitArchive and submitNext split, e.g. ["a","b"] becomes "a;b".
		JobWorklist job = new JobWorklist();
		job.setStatus(JobWorklist.STATUS_WAITING);
		job.setWorklistItemIds(String.join(";", worklistItemIds));
		job.setRouteId(routeId);
		job.setOpinion(opinion);
		job.setNodeHandlers((String) FlowContext.getVariable("FLOW_NODE_HANDLERS"));
		// Requires a logged-in user; the creator is that user's logon id.
		job.setCreator(CommonLoginUser.getCurrentDefaultUserHolder().getLogonId());
		job.setCreateDate(new Date());
		Map<WorklistItem, JobWorklist> map = new HashMap<WorklistItem, JobWorklist>();
		// Each item is loaded, marked as waiting in the queue and mapped to the same job;
		// jobWorklistService.createJobWorklist receives the items with their new status.
		for (String id : worklistItemIds) {
			WorklistItem item = worklistItemService.getWorklistItem(id);
			item.setStatus(WorklistItem.STATUS_QUEUE_WAITING);
			map.put(item, job);
		}
		jobWorklistService.createJobWorklist(map);
	}

	/**
	 * 退回到已经过的环节：recBack 为 待办ID;当前环节;当前处理人;退回到的环节;退回到的处理人;业务对象ID;退回项，
	 * 业务对象转移到该环节(原处理人的待办重新打开)，记录退回信息
	 */
	private void submitBack(String[] recBack, String reason) throws Exception {
		// Moves the object in field 5 from the current node (field 1) to the target node (field
		// 3), reopening the target node's work with the reason as opinion.
		flowHelper.transfer(recBack[1], recBack[3], new String[] { recBack[5] }, reason);
		RecBack back = new RecBack();
		// Links the record to the target node's run node within the object's run flow.
		back.setRecNodeId(recFlowService.getRecNode(recBack[3], recFlowService.getRecFlowForBoId(recBack[5]).getId()).getId());
		back.setSrcNode(recBack[1]);
		// An empty field 2 falls back to the current user's default id as the sender.
		back.setSrcHandler(StringUtils.isEmpty(recBack[2]) ? CommonLoginUser.getCurrentUserDefaultId() : recBack[2]);
		back.setDesNode(recBack[3]);
		back.setDesHandler(recBack[4]);
		back.setBackBo(recBack[5]);
		back.setBackDt(new Date());
		RecBackWorklistItem item = new RecBackWorklistItem();
		item.setRecBack(back);
		item.setWlItemId(recBack[0]);
		item.setBackStatus(RecBackWorklistItem.REC_BACK_WORK_ITEM_UNFINISH);
		// Every target-node item with status 1 overwrites the sent item id and target handler, so
		// the last one wins and field 4 stays only when none has status 1.
		for (WorklistItem w : worklistItemService.getWorkListItems(recBack[3], recBack[5])) {
			if (w.getStatus() == 1) {
				item.setSendWlItemId(w.getId());
				back.setDesHandler(w.getHandler());
			}
		}
		RecBackItem backItem = new RecBackItem();
		// The returned item text from field 6 becomes the single entry on this record.
		backItem.setItem(recBack[6]);
		item.addRecBackItem(backItem);
		// The back record is added before the work item entry that refers to it.
		flowService.addRecBack(back);
		flowService.addRecBackWorklistItem(item);
	}
	
	private String urlParam(String value) throws UnsupportedEncodingException {
		// String.valueOf turns null into "null", so encode always gets a string; UTF-8 is always
		// supported, so the declared exception does not occur.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	private BoInfo[] parseBoInfoIds(List list) {
		BoInfo[] infos = new BoInfo[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Each element is cast to BoInfo, so any other element type fails here with
			// ClassCastException.
			infos[i] = (BoInfo) list.get(i);
		}
		return infos;
	}
	

}
