/*
 * Struts dispatch actions that maintain free flows and start them. A free flow is a flow whose
 * non-root nodes form a chain ordered by integer priority, where each node's first route points to
 * the next node. The page handlers (listFreeFlow, the two node form pages, listBackPage) load
 * nodes through the inherited flowService and worklistItemService and forward to JSPs. The
 * mutating handlers add, edit, copy, delete or reorder nodes, then rewire routes so the chain
 * stays linked. Their replies are either a redirect to listFreeFlow.do or inline script that
 * closes popups and reloads frames, and each returns null so Struts does no forward of its own.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.handler.service.IHandlerService;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.flow.web.BoInfo;
import com.solvovel.kpi.flow.web.form.NodeForm;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ClassUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 自由流action
 */
public class FreeFlowAction extends BaseFlowAction {

	/**
	 * 空闲流程选取以节点为基准时的获取
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */

	public ActionForward listFreeFlow(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// The flow named by flwCode supplies the node set that fills every node map and list built
		// below.
		String flowCode = request.getParameter("flwCode");
		String thisNodeCode = request.getParameter("thisNodeCode");
		FlwFlow flwFlow = null;
		flwFlow = flowService.getFlow(flowCode);
		// map gets an empty list per node id and is published twice, as handlerMap and size;
		// freeFlowNodeList keeps only nodes whose flgRoot is 0.
		List freeFlowNodeList = new ArrayList();
		Set nodeSet = flwFlow.getNodeSet();
		Map map = new HashMap();
		Map nodeStatusMap = new HashMap();
		for (Iterator iterator = nodeSet.iterator(); iterator.hasNext();) {
			FlwNode flwNode = (FlwNode) iterator.next();
			if (flwNode.getFlgRoot() == 0)
				freeFlowNodeList.add(flwNode);
			List list = new ArrayList();
			// Each node id maps to haveFinished's 0/1/2 status for its own flow and node code; for
			// example a node with one worklist item of status 3 maps to 1.
			nodeStatusMap.put(flwNode.getId(), new Integer(haveFinished(flwNode
					.getFlow().getFlowCode(), flwNode.getNodeCode())));
			map.put(flwNode.getId(), list);

		}
		// Any presence of parentWorklistItemId, even an empty value, counts as starting a free
		// flow.
		boolean isStartFreeFlow = request.getParameter("parentWorklistItemId") != null;
		boolean isNextRoot = false;
		FlwNode thisNode = thisNodeCode == null ? null : flowService
				.getNode(thisNodeCode);
		// Without a current node the page gets not_back; otherwise only the first route, in the
		// route set's iteration order, decides isNextRoot. The node must have at least one route,
		// or get(0) throws.
		if (thisNode != null) {
			FlwRoute flwRoute = (FlwRoute) new ArrayList(thisNode.getRouteSet())
					.get(0);
			isNextRoot = flwRoute.getNextNode().getFlgRoot() == 1;
		} else {
			request.setAttribute("not_back", "not_back");
		}

		// The undo count is looked up with thisNodeCode even when that parameter is absent.
		int undoNumCurrentNode = worklistItemService
				.getWorklistItemUndoNumByNodeCode(thisNodeCode);
		String id = request.getParameter("boInfo");
		// boInfo is a semicolon-separated list; only the first entry's worklist item is loaded,
		// and its id is republished.
		if (id != null && id.length() != 0) {
			String[] ids = id.split(";");
			BoInfo[] boInfos = BoInfo.parseArray(ids);
			String worklistItemId = boInfos[0].getWorklistItemId();
			WorklistItem worklistItem = worklistItemService
					.getWorklistItem(worklistItemId);
			request.setAttribute("worklistItemId", worklistItem.getId());
		}

		request.setAttribute("handlerMap", map);
		request.setAttribute("nodeStatusMap", nodeStatusMap);
		request.setAttribute("size", map);
		request.setAttribute("flwCode", flwFlow.getFlowCode());
		// Booleans and counts are stored as strings for the JSP.
		request
				.setAttribute("isStartFreeFlow", String
						.valueOf(isStartFreeFlow));
		request.setAttribute("isNextRoot", String.valueOf(isNextRoot));
		request.setAttribute("freeFlowNodeList", freeFlowNodeList);
		request.setAttribute("undoNumCurrentNode", String
				.valueOf(undoNumCurrentNode));
		return new ActionForward("/flow/free/free_flow.jsp");
	}

	/**
	 * Creates a free sub-flow under the parent worklist item's flow and then either starts it at
	 * once or sends the user to edit its nodes.
	 */
	public ActionForward createFreePrivateSubFlow(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String boId = request.getParameter("boId");
		String parentWorklistItemId = request.getParameter("parentWorklistItemId");
		WorklistItem worklistItem = worklistItemService
				.getWorklistItem(parentWorklistItemId);
		// The parent flow is found through the record flow of the parent worklist item's business
		// object, not through the boId parameter.
		RecFlow recFlow = recFlowService
				.getRecFlowForBoId(worklistItem.getBoId());
		FlwFlow parentFlwFlow = flowService.getFlow(recFlow.getFlowCode());
		FlwFlow flwFlow = flowService.getFlwFlowByBoId(boId);
		// Because the sub-flow is looked up by boId first, repeated calls reuse the sub-flow
		// imported on the first call.
		if (flwFlow == null)// 不管开始点击“创建自由子流程”，还是点击“发起自由子流程”，都会先建立子流程，子流程的第一个节点需要用到“创建自由子流程”权限点击，
							// 这里可以查看子流程是否已经建立
			flwFlow = FlowUtils.importFreeFlow(parentFlwFlow, boId, worklistItem
					.getNodeCode());
		FlwNode firstNode = FlowUtils.getFirstNode(flwFlow);
		// A non-modifiable first node means there is nothing to arrange, so the flow starts
		// immediately. Otherwise control goes to listFreeFlow.do with parentWorklistItemId, which
		// makes that page treat it as a free-flow start.
		if (!firstNode.canModify()) {
			FlowFactory flowFactory = (FlowFactory) SpringHelper
					.getBean("flowFactory");
			// boClass names the business object class; flowFactory loads the instance with that
			// class and boId.
			Object bo = flowFactory.getObject(ClassUtils.forName(request.getParameter("boClass")),
					boId);
			List list = new ArrayList();
			list.add(bo);
			IFlow flowHelper = (IFlow) SpringHelper.getBean("flowHelper");
			// The start call receives the flow code, the parent worklist item id, null, and a
			// one-element list holding the business object.
			flowHelper.start(flwFlow.getFlowCode(), parentWorklistItemId, null,
					list);
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			// The script alerts success, closes this popup and reloads the window that opened it.
			out.print("<script>");
			out.print("alert('发起成功');");
			out.print("window.close();");
			out.print("window.opener.location.reload();");
			out.print("</script>");
			out.flush();
			out.close();
		} else
			response.sendRedirect(request.getContextPath()
					+ "/listFreeFlow.do?boClass="
					+ request.getParameter("boClass") + "&flwCode="
					+ flwFlow.getFlowCode() + "&boId=" + boId
					+ "&parentWorklistItemId="
					+ request.getParameter("parentWorklistItemId"));
		// Returning null tells Struts the response is already written or redirected.
		return null;
	}

	public ActionForward createFreePrivateFlow(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Starts a top-level flow for a business object without any node editing step.
		String boId = request.getParameter("boId");
		String flowCode = request.getParameter("flowCode");

		FlwFlow parentFlwFlow = flowService.getFlow(flowCode);
		FlowFactory flowFactory = (FlowFactory) SpringHelper
				.getBean("flowFactory");
		Object bo = flowFactory.getObject(ClassUtils.forName(request.getParameter("boClass")),
				boId);
		IFlow flowHelper = (IFlow) SpringHelper.getBean("flowHelper");
		// The loaded object is cast to BusinessObject, so boClass must name a class whose
		// instances are BusinessObjects, or a ClassCastException escapes.
		flowHelper.start(parentFlwFlow.getFlowCode(), (BusinessObject) bo);
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('发起成功');");
		out.print("window.close();");
		out.print("window.opener.location.reload();");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	/**
	 * 自由流查看
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	public ActionForward viewFreeFlow(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String thisNodeCode = request.getParameter("thisNodeCode");
		String boInfo = request.getParameter("boInfo");
		String routeId = request.getParameter("routeId");
		FlwNode flwNode = null;
		// A non-empty thisNodeCode wins; otherwise the node is the source node of the route named
		// by routeId.
		if (thisNodeCode != null && !thisNodeCode.equals(""))
			flwNode = flowService.getNode(thisNodeCode);
		else
			flwNode = flowService.getRoute(routeId).getNode();
		FlwFlow flwFlow = flwNode.getFlow();
		// boInfo is forwarded unchanged, so listFreeFlow can still resolve the worklist item from
		// it.
		response.sendRedirect(request.getContextPath()
				+ "/listFreeFlow.do?thisNodeCode=" + flwNode.getNodeCode()
				+ "&boInfo=" + boInfo + "&flwCode=" + flwFlow.getFlowCode());
		return null;
	}

	/**
	 * Checks the handler.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return the action forward
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public ActionForward checkHandler(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// Any exception, including a NullPointerException from a missing id parameter, is printed
		// and swallowed, and the client gets an empty body.
		try{
			String thisNodeCode = request.getParameter("thisNodeCode");
			String flowCode = request.getParameter("flowCode");
			String id = request.getParameter("id");
			String[] ids = id.split(";");
			BoInfo[] boInfos = BoInfo.parseArray(ids);
			FlowFactory flowFactory = (FlowFactory) SpringHelper
					.getBean("flowFactory");
			// Only the first BoInfo entry is loaded, and it is registered in FlowContext under
			// FLOW_BO.
			BusinessObject bo = (BusinessObject) flowFactory.getObject(ClassUtils.forName(boInfos[0]
					.getBoClass()), boInfos[0].getBoId());
			FlowContext.addVariable("FLOW_BO", bo);
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			if (flowCode != null) {
				FlwFlow flwFlow = flowService.getFlow(flowCode);
				Set set = flwFlow.getNodeSet();
				Iterator iterator = set.iterator();
				while(iterator.hasNext()) {
					FlwNode flwNode = (FlwNode) iterator.next();
					int priority = flwNode.getPriority();
				}
			} else {
				FlwNode flwNode = flowService.getNode(thisNodeCode);
				List routeList = new ArrayList(flwNode.getRouteSet());
				// Without flowCode, the node reached by the current node's first route is the one
				// inspected.
				FlwRoute flwRoute = (FlwRoute) routeList.get(0);
				flwNode = flwRoute.getNextNode();
				int idx = flwNode.getFlgRoot();
			}
			out.flush();
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public ActionForward addFreeNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		try{
			// The form supplies the node's fields; the flwCode parameter selects the flow it
			// joins.
			NodeForm nodeForm = (NodeForm) form;
			String flowCode=request.getParameter("flwCode");
			FlwFlow flwFlow = flowService.getFlow(flowCode);
			Set nodeSet = flwFlow.getNodeSet();
			FlwNode flwNode = makeFlwNode(nodeForm);
			// When the flow holds exactly one node, the new node is marked as head.
			if(nodeSet.size() == 1) {
				flwNode.setFlgHead(1);
			}
			// The priority equals the current node count, which appends the node; for example,
			// with three nodes the new one gets priority 3.
			flwNode.setPriority(nodeSet.size());
			flwNode.setFlow(flowService.getFlow(flowCode));
			// Handlers are attached before the first save, so the node is stored with them.
			addHandlers(request, flwNode);
			// The node is saved before autoAddRoute links it, and saved again so any change that
			// step made to the node is stored.
			flowService.addNode(flwNode);
			FlowUtils.autoAddRoute(flwNode);
			flowService.updateNode(flwNode);
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('" + TIP_SUCCESS + "');");
			// returnValue lets a modal-dialog caller read the outcome before the window closes.
			out.print("window.returnValue='success';");
			out.print("window.close();");
			out.print("window.opener.location.reload();");
			out.print("</script>");
			out.flush();
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public ActionForward editFreeNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String nodeCode = request.getParameter("nodeCode");
		NodeForm nodeForm = (NodeForm) form;
		// updateFlwNode only changes the loaded node in memory, and addHandlers swaps its
		// handlers; the single updateNode call stores both.
		FlwNode flwNode = updateFlwNode(nodeForm, nodeCode);
		addHandlers(request, flwNode);
		flowService.updateNode(flwNode);
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('修改成功');");
		out.print("window.returnValue='success';");
		out.print("window.close();");
		out.print("window.opener.location.reload();");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	public ActionForward deleteFreeNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try{
			String nodeCode = request.getParameter("nodeCode");
			FlwNode flwNode = flowService.getNode(nodeCode);
			// The predecessor's route must be redirected while the deleted node's own route still
			// exists, since it supplies the next node.
			changeFlwRouteByDeleteFlwNode(flwNode);
			FlwFlow flwFlow = flwNode.getFlow();
			Set nodeSet = flwFlow.getNodeSet();
			// Later nodes shift down one priority to close the gap; for example, deleting priority
			// 2 from 1..4 turns 3 and 4 into 2 and 3.
			for(Iterator iterator = nodeSet.iterator(); iterator.hasNext();) {
				FlwNode otherFlwNode = (FlwNode) iterator.next();
				int priority = otherFlwNode.getPriority();
				if(priority > flwNode.getPriority()) {
					otherFlwNode.setPriority(priority - 1);
					flowService.updateNode(otherFlwNode);
				}
			}
			flowService.deleteNode(flwNode);
			// The node is also removed from the in-memory set, so the loaded flow no longer lists
			// it.
			nodeSet.remove(flwNode);
			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			// The body is bare script text without script tags, meant to be evaluated by the
			// calling page.
			out.print("document.all.flowCode = '" + flwFlow.getFlowCode() + "';");
			out.print("var value = 'success';");
			out.flush();
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 自由节点维护-编辑
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public ActionForward freeeNodeEditPage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException,
			IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		NodeForm nodeForm = (NodeForm) form;
		String nodeCode = request.getParameter("nodeCode");
		FlwNode flwNode = flowService.getNode(nodeCode);
		// The form is preset with the node's handle way and flgModify so the edit page shows
		// current values.
		nodeForm.setHandleWay(flwNode.getHandleTypeway().getId());
		List handleTypewayList = flowService.listHandleTypeways("*");
		List nodeMineList = new ArrayList(flwNode.getNodeRemineSet());
		List list = new ArrayList();
		// Handle typeways with ids 11 and 12 are left out of the selectable list, the same filter
		// freeeNodeAddPage applies.
		for(int i = 0; i < handleTypewayList.size(); i++) {
			HandleTypeway handleTypeway = (HandleTypeway) handleTypewayList.get(i);
			if(handleTypeway.getId().intValue() != 11 &&
					handleTypeway.getId().intValue() != 12) {
				list.add(handleTypeway);
			}
		}
		nodeForm.setFlgModify(flwNode.getFlgModify());
		// This step puts handlerValue and handlerText buffers into the request for the form.
		setHanlderAttribute(flwNode, request);
		request.setAttribute("nodeMineList", nodeMineList);
		request.setAttribute("handleTypewayList", list);
		request.setAttribute("flwNode", flwNode);
		request.setAttribute("flowCode", flwNode.getFlow().getFlowCode());
		return new ActionForward("/flow/free/free_node_form.jsp");
	}

	/**
	 * 自由节点维护-添加
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward freeeNodeAddPage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Lists every handle typeway through the "*" argument, minus ids 11 and 12, for the
		// add-node form.
		List handleTypewayList = flowService.listHandleTypeways("*");
		List list = new ArrayList();
		for(int i = 0; i < handleTypewayList.size(); i++) {
			HandleTypeway handleTypeway = (HandleTypeway) handleTypewayList.get(i);
			if(handleTypeway.getId().intValue() != 11 &&
					handleTypeway.getId().intValue() != 12) {
				list.add(handleTypeway);
			}
		}
		request.setAttribute("handleTypewayList", list);
		return new ActionForward("/flow/free/free_node.jsp");
	}

	/**
	 * Sort free node.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return the action forward
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public ActionForward sortFreeNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// type is expected to be "up" or "down"; a null type throws at equals.
		String type = request.getParameter("type");
		String nodeCode = request.getParameter("nodeCode");
		FlwNode flwNode = flowService.getNode(nodeCode);
		FlwNode beforeBeforeNode = null;
		FlwNode beforeNode = null;
		FlwNode afterNode = null;
		FlwFlow flwFlow = flwNode.getFlow();
		Set nodeSet = flwFlow.getNodeSet();
		// oldPriority is captured before any swap, because the loop changes flwNode's priority
		// while it still compares against the original value.
		int oldPriority = flwNode.getPriority();
		for(Iterator iterator = nodeSet.iterator(); iterator.hasNext();) {
			FlwNode oldFlwNode = (FlwNode) iterator.next();
			if(type.equals("up")) {
				// For "up", the node at priority p-1 trades places: the neighbour gets p and the
				// moved node gets p-1, with beforeNode and afterNode kept in their original chain
				// order. The afterNode == null guard stops a second swap when the moved node, now
				// at p-1, is visited later in the loop.
				if(afterNode == null && oldPriority - 1 == oldFlwNode.getPriority()) {
					oldFlwNode.setPriority(oldFlwNode.getPriority() + 1);
					flwNode.setPriority(flwNode.getPriority() - 1);
					flowService.updateNode(oldFlwNode);
					beforeNode = oldFlwNode;
					afterNode = flwNode;
				}
				// The node at p-2 becomes beforeBeforeNode unless its priority is 0. For example,
				// moving priority 3 up makes node 2 beforeNode, node 3 afterNode and node 1
				// beforeBeforeNode.
				if(oldPriority - 2 == oldFlwNode.getPriority() && oldFlwNode.getPriority() != 0) {
					beforeBeforeNode = oldFlwNode;
				}
			}
			if(type.equals("down")) {
				// For "down", the node at p+1 drops to p and the moved node rises to p+1. Here the
				// moved node is beforeNode and its successor is afterNode.
				if(afterNode == null && oldPriority + 1 == oldFlwNode.getPriority()) {
					oldFlwNode.setPriority(oldFlwNode.getPriority() - 1);
					flwNode.setPriority(flwNode.getPriority() + 1);
					flowService.updateNode(oldFlwNode);
					flowService.updateNode(flwNode);
					beforeNode = flwNode;
					afterNode = oldFlwNode;
				}
				else if(oldPriority - 1 == oldFlwNode.getPriority() && oldFlwNode.getPriority() != 0) {
					beforeBeforeNode = oldFlwNode;
				}
			}
		}
		// A move must have a neighbour in that direction; otherwise beforeNode stays null and the
		// rewiring throws.
		changeFlwRouteByChangeNodePos(beforeBeforeNode, beforeNode, afterNode);
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("document.all.flowCode = '" + flwFlow.getFlowCode() + "';");
		out.print("var value='success';");
		out.flush();
		out.close();
		return null;
	}

	/**
	 * Lists the back page.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return the action forward
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public ActionForward listBackPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// Builds the list of nodes that the current node may send work back to.
		String boId = request.getParameter("boId");
		String currentNode = request.getParameter("fromNodeCode");
		FlwNode fromNode = flowService.getNode(currentNode);
		FlwFlow flwFlow = fromNode.getFlow();
		List toNodeList = new ArrayList();
		List nodeList = flwFlow.getNodeListWithoutRoot();
		// The flow's parent node, when one is found, heads the list ahead of the flow's own nodes.
		FlwNode startFreeNode = flowService.getNode(flwFlow.getParentNode());
		if(startFreeNode != null) {
			toNodeList.add(startFreeNode);
		}
		for(int i = 0; i < nodeList.size(); i++) {
			FlwNode backNode = (FlwNode) nodeList.get(i);
			// Only non-root nodes with a lower priority are offered. The one directly before
			// becomes the default nodeCode; for example, from priority 3, nodes 1 and 2 are listed
			// and node 2 is the default.
			if(backNode.getPriority() < fromNode.getPriority()) {
				toNodeList.add(backNode);
			}
			if(backNode.getPriority() == fromNode.getPriority() - 1) {
				request.setAttribute("nodeCode" , backNode.getNodeCode());
			}
		}
		request.setAttribute("toNodeList", toNodeList);
		request.setAttribute("boId", boId);
		request.setAttribute("fromNodeCode", currentNode);
		return new ActionForward("/flow/free/free_back_node.jsp");
	}

	/**
	 * Copy defined flow node.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return the action forward
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public ActionForward copyDefinedFlowNode(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// Copies a node from another flow into the free flow named by flwCode; an unknown nodeCode
		// writes nothing.
		try{
			String nodeCode = request.getParameter("nodeCode");
			String autoRoute = request.getParameter("autoRoute");
			FlwNode flwNode = flowService.getNode(nodeCode);
			if (flwNode != null) {
				FlwNode newFreeFlwNode = FlowUtils
						.makeFlwNodeFromMainFlow(flwNode);
				FlwFlow flwFlow = flowService.getFlow(request
						.getParameter("flwCode"));
				Set nodeSet = flwFlow.getNodeSet();
				// As in addFreeNode, the node count becomes the new priority, and a flow with one
				// node makes the copy its head.
				int num = nodeSet.size();
				if (nodeSet.size() == 1) {
					newFreeFlwNode.setFlgHead(1);
				}
				newFreeFlwNode.setPriority(num);
				newFreeFlwNode.setFlow(flwFlow);
				// Handlers are copied before the save, and extra attributes after it, since
				// copyFreeNodeExt works on the saved node.
				FlowUtils.copyHandlers(flwNode, newFreeFlwNode);
				flowService.addNode(newFreeFlwNode);
				FlowUtils.copyFreeNodeExt(flwNode, newFreeFlwNode);
				// A route from the node at priority one less to the copy is added only when
				// autoRoute is non-empty and the flow holds more than one node.
				if (nodeSet.size() > 1 && (autoRoute != null) && (!autoRoute.equals(""))) {
					FlwNode fromNode = flowService.getPreFlwNode(flwFlow
							.getFlowCode(), newFreeFlwNode.getPriority() - 1);
					
					// 自动生成与上一节点衔接的路由线
					FlowUtils.autoAddRoute(fromNode, newFreeFlwNode);
				}
				response.setContentType("text/html; charset=utf-8");
				PrintWriter out = response.getWriter();
				// The script reloads three frames: this one to the node form, the bottom entry
				// frame to the node's edit page, and the bottom tree with the new node selected.
				out.print("<script>");
				out.print("location.href=\"" + request.getContextPath()
						+ "/flow/node_form.jsp?flowCode="
						+ flwFlow.getFlowCode() + "&flwType=NODE&nodeCode="
							+ newFreeFlwNode.getNodeCode() + "\";");
				out
						.print("parent.buttomFrame.Entrys.window.location.href=\""
								+ request.getContextPath()
								+ "/nodeEditPage.do?nodeCode="
								+ newFreeFlwNode.getNodeCode() + "\";");
				out.print("parent.buttomFrame.tree.location.href='"
						+ request.getContextPath() + "/listFlowTree.do?flowCode="
						+ flwFlow.getFlowCode() + "&sCode="
						+ newFreeFlwNode.getNodeCode() + "';");
				out.print("</script>");
				out.flush();
				out.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Update defined flow node.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param form
	 *            the form
	 * @param request
	 *            the request
	 * @param response
	 *            the response
	 * 
	 * @return the action forward
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public ActionForward updateDefinedFlowNode(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// Copies extra attributes and view id/name from fromNode onto toNode and saves toNode.
		String fromNodeCode = request.getParameter("fromNodeCode");
		String toNodeCode = request.getParameter("toNodeCode");
		FlwNode fromNode = flowService.getNode(fromNodeCode);
		FlwNode toNode = flowService.getNode(toNodeCode);
		updateFlwNodeExt(fromNode, toNode);
		toNode.setViewId(fromNode.getViewId());
		toNode.setViewName(fromNode.getViewName());
		flowService.updateNode(toNode);
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('修改成功');");
		// Node codes and sCode pass through jsEscape before entering the script strings, while
		// flowCode is inserted as stored.
		out.print("parent.buttomFrame.Entrys.window.location.href = \""
				+ request.getContextPath() + "/nodeEditPage.do?nodeCode="
				+ jsEscape(toNodeCode) + "\";");

		// Pages are reloaded under the parent flow's code when the node's flow has a parent,
		// otherwise under its own flow code.
		FlwFlow parentFlow = toNode.getFlow().getParentFlow();
		String flowCode = "";
		if(parentFlow == null) {
			flowCode = toNode.getFlow().getFlowCode();
		} else {
			flowCode = parentFlow.getFlowCode();
		}
		out.print("location.href=\"" + request.getContextPath() + "/flow/node_form.jsp?flowCode="
						+ flowCode + "&flwType=NODE&nodeCode="
							+ jsEscape(toNodeCode) + "\";");
		
		out
				.print("parent.buttomFrame.tree.location.href = '"
						+ request.getContextPath() + "/listFlowTree.do?flowCode="
						+ flowCode + "&sCode="
						+ jsEscape(request.getParameter("sCode")) + "';");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	/**
	 * 更新自由节点的自有属性
	 * 
	 * @param fromNode
	 * @param toNode
	 */
	private void updateFlwNodeExt(FlwNode fromNode, FlwNode toNode) {
		// toNode's extra attributes are cleared and saved before copying, so entries it had that
		// fromNode lacks do not survive.
		toNode.getExtSet().clear();
		flowService.updateNode(toNode);
		FlowUtils.copyFreeNodeExt(fromNode, toNode);
	}

	/**
	 * 改变路由线的方向
	 * 
	 * @param beforeBeforeNode
	 * @param beforeNode
	 * @param afterNode
	 */
	private void changeFlwRouteByChangeNodePos(FlwNode beforeBeforeNode,
			FlwNode beforeNode, FlwNode afterNode) {
		// With no node before the pair, the pair starts the chain, so the head flag moves from
		// beforeNode to afterNode.
		if(beforeBeforeNode == null) {// 与首环节交换位置：交换首环节标志
			afterNode.setFlgHead(1);
			beforeNode.setFlgHead(0);
		}
		// Old routes are read before the route sets are cleared below, since clearing empties the
		// sets they come from.
		FlwRoute beforeBeforeRoute = beforeBeforeNode == null ? null : (FlwRoute) new ArrayList(beforeBeforeNode.getRouteSet()).get(0);
		FlwRoute beforeRoute = (FlwRoute) new ArrayList(beforeNode.getRouteSet()).get(0);
		FlwRoute afterRoute = (FlwRoute) new ArrayList(afterNode.getRouteSet()).get(0);
		// For a chain A→B→C→D swapping B and C, the new routes are A→C, C→B and B→D, each labelled
		// with its target's name. afterNode must already have a route, since B's new target is C's
		// old next node.
		FlwRoute newBeforeBeforeRoute = new FlwRoute();
		newBeforeBeforeRoute.setNode(beforeBeforeNode);
		newBeforeBeforeRoute.setNextNode(afterNode);
		newBeforeBeforeRoute.setRouteFlag(afterNode.getNodeName());
		newBeforeBeforeRoute.setMenuName(afterNode.getNodeName());
		FlwRoute newBeforeRoute = new FlwRoute();
		newBeforeRoute.setNode(afterNode);
		newBeforeRoute.setNextNode(beforeNode);
		newBeforeRoute.setRouteFlag(beforeNode.getNodeName());
		newBeforeRoute.setMenuName(beforeNode.getNodeName());
		FlwRoute newAfterRoute = new FlwRoute();
		newAfterRoute.setNode(beforeNode);
		newAfterRoute.setNextNode(afterRoute.getNextNode());
		newAfterRoute.setRouteFlag(afterRoute.getNextNode().getNodeName());
		newAfterRoute.setMenuName(afterRoute.getNextNode().getNodeName());
		if(beforeBeforeNode != null) beforeBeforeNode.getRouteSet().clear();
		beforeNode.getRouteSet().clear();
		afterNode.getRouteSet().clear();
		// The new routes are added and the old ones deleted; the A→C route is skipped when there
		// is no beforeBeforeNode.
		if(beforeBeforeNode != null) flowService.addRoute(newBeforeBeforeRoute);
		flowService.addRoute(newBeforeRoute);
		flowService.addRoute(newAfterRoute);
		if(beforeBeforeNode != null) flowService.deleteRoute(beforeBeforeRoute);
		flowService.deleteRoute(beforeRoute);
		flowService.deleteRoute(afterRoute);
	}

	/**
	 * 更改路由线的目标，使上一节点的路由线指向本节点的下一节点
	 * 
	 * @param flwNode
	 */
	private void changeFlwRouteByDeleteFlwNode(FlwNode flwNode) {
		// Redirects the predecessor's first route to the deleted node's next node; for example,
		// deleting B from A→B→C gives A→C.
		int priority = flwNode.getPriority();
		FlwFlow flwFlow = flwNode.getFlow();
		FlwRoute flwRoute = (FlwRoute) new ArrayList(flwNode.getRouteSet()).get(0);
		// At priority 1 no predecessor route is changed.
		if(priority !=1) {
			FlwNode preNode = flowService.getPreFlwNode(flwFlow.getFlowCode(), priority - 1);
			FlwRoute preRoute = (FlwRoute) new ArrayList(preNode.getRouteSet()).get(0);
			preRoute.setNextNode(flwRoute.getNextNode());
			preRoute.setRouteFlag(flwRoute.getNextNode().getNodeName());
			preRoute.setMenuName(flwRoute.getNextNode().getNodeName());
			flowService.updateRoute(preRoute);
		}
	}

	/**
	 * 生成 flwNode 实例
	 * @param nodeForm
	 * @return flwNode 实例
	 */
	private FlwNode makeFlwNode(NodeForm nodeForm) {
		// Builds an unsaved node from the form; addFreeNode may still override flgHead and always
		// sets priority and flow.
		FlwNode flwNode = new FlwNode();
		flwNode.setNodeName(nodeForm.getNodeName());
		flwNode.setMemo(nodeForm.getMemo());
		flwNode.setHandleTypeway(flowService.getHandleTypeway(nodeForm.getHandleWay()));
		flwNode.setFlgModify(nodeForm.getFlgModify());
		flwNode.setMsgTitle(nodeForm.getMsgTitle());
		flwNode.setFlgPrevOver(nodeForm.getFlgPrevOver());
		flwNode.setFlgHead(nodeForm.getFlgHead());
		flwNode.setFlgDuplicate(nodeForm.getFlgDuplicate());
		flwNode.setSkipDays(nodeForm.getSkipDays());
		flwNode.setUrgencyDays(nodeForm.getUrgencyDays());
		flwNode.setSpecialPerson(nodeForm.getSpecialPerson());
		flwNode.setViewId(nodeForm.getViewId());
		flwNode.setViewName(nodeForm.getViewName());

		return flwNode;
	}

	/**
	 * 增加处理人
	 * @param request
	 * @param flwNode
	 */
	private void addHandlers(HttpServletRequest request, FlwNode flwNode) {
		// Each handler is replaced through handlerService.replace, using the node's current
		// handler id, or an empty string when it has none, and the submitted value; the returned
		// handler is stored on the node.
		String nodeHander = request.getParameter("nodeHandlerValue");
		String spreadHander = request.getParameter("spreadHandlerValue");
		IHandlerService handlerService = (IHandlerService) SpringHelper.getBean("handlerService");
		String oldNodeHandlerId = (flwNode.getNodeHandler() != null) ? flwNode
				.getNodeHandler().getId() : "";
		String oldSpreadHandlerId = (flwNode.getSpreadHandler() != null) ? flwNode
				.getSpreadHandler().getId()
				: "";
		flwNode.setNodeHandler(handlerService.replace(oldNodeHandlerId, nodeHander));
		flwNode.setSpreadHandler(handlerService.replace(oldSpreadHandlerId, spreadHander));
	}

	/**
	 * 修改FlwNode
	 * @param nodeForm
	 * @param nodeCode
	 * @return flwNode
	 */
	private FlwNode updateFlwNode(NodeForm nodeForm, String nodeCode) {
		// Loads the stored node and overwrites its fields without saving; the caller persists the
		// result.
		FlwNode flwNode = flowService.getNode(nodeCode);
		Set nodeSet = flwNode.getFlow().getNodeSet();
		// A flow's only node is forced to be head. Unlike makeFlwNode, this sets flgSpread and
		// never takes flgHead from the form.
		if(nodeSet.size() == 1) {
			flwNode.setFlgHead(1);
		}
		flwNode.setNodeName(nodeForm.getNodeName());
		flwNode.setViewId(nodeForm.getViewId());
		flwNode.setViewName(nodeForm.getViewName());
		flwNode.setMemo(nodeForm.getMemo());
		flwNode.setHandleTypeway(flowService.getHandleTypeway(nodeForm.getHandleWay()));
		flwNode.setMsgTitle(nodeForm.getMsgTitle());
		flwNode.setFlgPrevOver(nodeForm.getFlgPrevOver());
		flwNode.setFlgSpread(nodeForm.getFlgSpread());
		flwNode.setFlgDuplicate(nodeForm.getFlgDuplicate());
		flwNode.setSkipDays(nodeForm.getSkipDays());
		flwNode.setUrgencyDays(nodeForm.getUrgencyDays());
		flwNode.setSpecialPerson(nodeForm.getSpecialPerson());
		flwNode.setFlgModify(nodeForm.getFlgModify());
		return flwNode;
	}

	private void setHanlderAttribute(FlwNode flwNode, HttpServletRequest request) {
		try {
			// Both buffers are published empty under handlerValue and handlerText.
			StringBuffer handlerValue = new StringBuffer();
			StringBuffer handlerText = new StringBuffer();
			request.setAttribute("handlerValue", handlerValue);
			request.setAttribute("handlerText", handlerText);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断对应节点是否已走过
	 * 
	 * @param flwCode
	 * @param nodeCode
	 * @return 
	 * 			0:尚未发起流程；<br>
	 * 			1:未办；<br>
	 * 			2:已办<br>
	 */
	private int haveFinished(String flwCode, String nodeCode) {
		// Returns 0 when the flow and node have no worklist items, 1 as soon as any item has
		// status 3 or 1, and 2 otherwise. For example, statuses [2, 1] give 1 and [2, 2] give 2.
		List worklistItemList = worklistItemService.listWorkListItem(flwCode, nodeCode);
		if (worklistItemList.size() == 0) {
			return 0;//"尚未发起流程";
		}
		for (int i = 0; i < worklistItemList.size(); i++) {
			WorklistItem worklistItem = (WorklistItem) worklistItemList.get(i);
			int status = worklistItem.getStatus();
			if (status == 3 || status == 1) {
				return 1;//"未办";
			} 
		}
		return 2;//"已办";
	}

}
