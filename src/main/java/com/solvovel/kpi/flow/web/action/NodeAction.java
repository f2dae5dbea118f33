/*
 * Handles the workflow-node screens as a Struts action: reordering, listing, adding, editing and
 * deleting nodes and their reminders, node templates, and per-grade scale settings. Each public
 * handler reads request parameters and calls the inherited flowService, nodeService or
 * remineService. It then either forwards to a JSP with request attributes set, or writes an inline
 * script that alerts and reloads frames and returns null. Node order lives in each node's
 * priority, with the head flag marking the first node. Private helpers build nodes from NodeForm,
 * demote a previous head, add a route from the preceding node, copy flow-level reminders to a
 * node, and rewrite option lists of extension parameters.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.common.handler.HandlerHelper;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.flow.service.IViewDictionaryService;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwNodeExt;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.HandleTypeway;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.web.form.NodeForm;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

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
 * Holds no state of its own; every handler works only through the services inherited from
 * BaseFlowAction or fetched from SpringHelper.
 */
public class NodeAction extends BaseFlowAction {
	/**
	 * 转节点针对一个流程顺序排序的实现方法.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward sortNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		// The flow code selects which nodes get new priorities, and it is written into the reload
		// URL only after passing through escapeJs.
		String flowCode = request.getParameter("flowCode");
		List listNode = super.flowService.listNode(flowCode);// 根据流程code查询出所有节点
		String NodeCodeSorts = request.getParameter("NodeCodeSort");
		// NodeCodeSort lists node codes separated by commas in their new order; without this
		// parameter, split is called on null and throws NullPointerException.
		String[] NodeCodeSortArray = NodeCodeSorts.split(",");// 获取新的顺序的节点的code数组

		// Maps each code to its 1-based position as a string, e.g. "A,B,C" yields A→"1", B→"2",
		// C→"3"; a code listed twice keeps its later position.
		Map map = new HashMap();// 新顺序存放处
		for (int i = 0; i < NodeCodeSortArray.length; i++) {
			String nodeCode = NodeCodeSortArray[i];
			map.put(nodeCode, String.valueOf(i + 1));// map=[code1:1]
		}
		// 遍历所有节点顺序 取出改动顺序
		for (int j = 0; j < listNode.size(); j++) {
			FlwNode flwNode = (FlwNode) listNode.get(j);
			// 获取当前节点与已取出的该节点的最新顺序的节点code对应其新顺序的排列第num位
			int num = Integer.parseInt((String) map.get(flwNode.getNodeCode()));
			// 假如确认将对应下标的节点 排为首节点
			if (num == 1) {
				flwNode.setFlgHead(1);// 设置为首节点
			} else {
				flwNode.setFlgHead(0);// 设置为非首节点
			}
			// Priority becomes the new 1-based position, the same numbering addNode uses when it
			// looks up the predecessor at priority minus one.
			flwNode.setPriority(num);// 重新设置节点级别
			// 更新节点
			super.flowService.updateNode(flwNode);

		}
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();

		// The output is a script run inside a frame: it alerts, points the bottom entry frame back
		// at listNode for this flow and reloads the tree frame.
		out.print("<script>");
		out.print("alert('更新成功');");
		out.print("parent.parent.buttomFrame.Entrys.location.href = \""
				+ request.getContextPath() + "/listNode.do?flowCode="
				+ escapeJs(flowCode) + "\";");
		out.print("parent.tree.location.reload();");
		out.print("</script>");
		out.flush();
		out.close();
		// Returning null tells Struts the response is already written, so no forward is followed.
		return null;

	}

	/***
	 * 根据流程code 查出该流程的的所有节点
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward listNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		String flowCode = request.getParameter("flowCode");
		// The same service call that sortNode reorders supplies the list, exposed to the ordering
		// page as flowNodeList.
		List flowNodeList = super.flowService.listNode(flowCode);
		request.setAttribute("flowNodeList", flowNodeList);
		return new ActionForward("/flow/node_form_order.jsp");
	}

	/***
	 * 定位到新增的节点页面并且传个处理方式list给那页面
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward nodeAddPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		String flowCode = request.getParameter("flowCode");

		FlwFlow flow = flowService.getFlow(flowCode);
		// Offered handle ways are those registered for the business of the flow being extended.
		List handleTypewayList = super.flowService
				.listHandleTypeways(flow.getCommBusi().getId());

		// The flag becomes "1" only when the flow already holds more than one node, e.g. 1 node
		// gives "0" and 3 nodes give "1"; the JSP receives it as addNodeAuto.
		String addNodeAuto = "0";
		// 设置初始化生成第一个节点时，不需要
		if (flow != null && flow.getNodeSet().size() > 1) {
			addNodeAuto = "1";
		}

		request.setAttribute("addNodeAuto", addNodeAuto);

		request.setAttribute("handleTypewayList", handleTypewayList);
		return new ActionForward("/flow/node_form_child.jsp");
	}

	/***
	 * 保存新增加的节点并针对新增节点进行修改父节点的参数设置
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 * @throws Exception
	 */
	public ActionForward addNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		// Any exception is caught and printed, so a failure leaves an empty response with no alert
		// while the method still returns null.
		try {
			// 转换成指定的form
			NodeForm nodeForm = (NodeForm) form;
			String autoRoute = request.getParameter("autoRoute");
			// remindIds is a comma-separated list of reminder ids passed to
			// FlowUtils.addNodeRemine; a missing parameter throws here and ends in the catch
			// below.
			String idstr = request.getParameter("remindIds");
			// 获取每个提醒的id
			String[] ids = idstr.split(",");
			String flowCode = request.getParameter("flowCode");

			String nodeHander = request.getParameter("nodeProcessorValue");
			String spreadHander = request.getParameter("spreadProcessorValue");

			// 设置并将老的首节点信息背置为普通节点
			setFlwNodeHead(nodeForm, flowCode);
			// 装配成流程节点对象
			FlwNode flwNode = makeFlwNode(nodeForm);
			// 加入办理人（加入特殊人员）
			flwNode
					.setNodeHandler(HandlerHelper.replace(null, nodeHander));
			// Both handler strings come from the hidden processor-value fields rather than from
			// the form bean.
			flwNode
					.setSpreadHandler(HandlerHelper.replace(null, spreadHander));
			// 获得当前节点所属的流程对象

			FlwFlow flwFlow = flowService.getFlow(flowCode);

			// The flow is fetched again here because the node needs the flow object and the flow's
			// node set decides priority.
			flwNode.setFlow(flwFlow);
			// 设置节点优先级 根据流程节点集合的大小
			Set nodeSet = flwFlow.getNodeSet();
			// The new node's priority is the size of the flow's node set read before saving, e.g.
			// a set of 3 gives priority 3.
			flwNode.setPriority(nodeSet.size());
			// 节点限时，设置数值格式为分钟
			flwNode.setTimelimitDate(1);// 天数（0：小时，1：分钟）
			flwNode.setTimelimitTime("0:0");// 天数，时，分

			// 判断当前需要保存的节点是否为首节点
			if (nodeSet.size() == 1) {
				flwNode.setFlgHead(1);
			} else {
				flwNode.setFlgHead(0);
			}

			// 1. 保存流程节点
			String nodeCode = super.flowService.addNode(flwNode);

			// 2.新增路径
			if (nodeSet.size() > 1 && autoRoute != null
					&& !autoRoute.equals("")) {
				// 获取前继节点
				FlwNode fromNode = super.flowService.getPreFlwNode(flowCode,
						flwNode.getPriority() - 1);
				// 自动创建一个路线
				autoAddRoute(fromNode, flwNode);
			}

			// 3.保存提醒
			FlowUtils.addNodeRemine(ids, request, flwNode.getNodeCode());

			// 获取流程提醒模型
			this.copyRemineFormFlowRemine(flwNode.getFlow().getFlowCode(),flwNode.getNodeCode());

			response.setContentType("text/html; charset=utf-8");
			PrintWriter out = response.getWriter();
			out.print("<script>");
			out.print("alert('" + TIP_SUCCESS + "');");

			// Three frames are reloaded: the top frame shows the node form, the bottom entry frame
			// opens its edit page, and the tree is redrawn with sCode set to the new node.
			out.print("parent.parent.topFrame.location.href = \""
					+ request.getContextPath()
					+ "/flow/node_form.jsp?flowCode=" + flowCode
					+ "&nodeCode="
					+ nodeCode + getUrlPara(request) + "\";");
			out
					.print("parent.parent.buttomFrame.Entrys.location.href = \""
							+ request.getContextPath()
							+ "/nodeEditPage.do?flowCode="
							+ flowCode
							+ "&nodeCode="
							+ nodeCode + getUrlPara(request) + "\";");
			out.print("parent.tree.location.href='"
					+ request.getContextPath() + "/listFlowTree.do?flowCode="
					+ flowCode + "&sCode=" + nodeCode + getUrlPara(request)
					+ "';");
			out.print("</script>");

			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/***
	 * 定位到对应节点的的修改页面，获取页面修改节点的信息
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public ActionForward nodeEditPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// Exceptions are printed and swallowed, so the edit JSP is still shown with whatever
		// attributes were set before the failure.
		try {
			NodeForm nodeForm = (NodeForm) form;
			String nodeCode = request.getParameter("nodeCode");

			FlwNode flwNode = flowService.getNode(nodeCode);

			// Extension parameters of the node feed the edit page and are later written back by
			// updateBusiTypeParamValue in editNode.
			List flowNodeExtList = flowService.listExts(nodeCode);

			// The reminder set is copied into a list so the JSP can iterate it by index.
			List nodeMineList = new ArrayList(flwNode.getNodeRemineSet());

			List handleTypewayList = super.flowService
					.listHandleTypeways(flwNode.getFlow().getCommBusi().getId());

			// Preselects the node's stored handle way on the request's form bean so the page shows
			// the current choice.
			if (flwNode.getHandleTypeway() != null) {
				nodeForm.setHandleWay(flwNode.getHandleTypeway().getId());
			}
			request.setAttribute("handleTypewayList", handleTypewayList);
			request.setAttribute("flowNodeExtList", flowNodeExtList);
			request.setAttribute("nodeMineList", nodeMineList);
			request.setAttribute("flwNode", flwNode);
			// The organisation id is exposed only when the flow has one.
			if (flwNode.getFlow().getOrgId() != null) {
				request.setAttribute("orgId", flwNode.getFlow().getOrgId());// 流程所在的部门
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ActionForward("/flow/node_form_child_edit.jsp");
	}

	/**
	 * 删除对应的节点提醒及其子提醒
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 */
	public ActionForward deleteNodeMine(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String id = request.getParameter("id");
		NodeRemine nodeRemine = flowService.getNodeRemine(id);
		// Child reminders are removed before the parent, each through both remineService and
		// flowService.
		Iterator iter = nodeRemine.getSubNodeRemineSet().iterator();
		while (iter.hasNext()) {
			NodeRemine sub = (NodeRemine) iter.next();

			remineService.delete(sub);
			flowService.deleteNodeRemine(sub);
		}
		remineService.delete(nodeRemine);
		flowService.deleteNodeRemine(nodeRemine);
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();

		// Unlike the other handlers, this writes bare script text with no script tags around it.
		out.print("alert('删除成功');");
		out.flush();
		out.close();
		return null;
	}

	/***
	 * 将修改后的节点基本信息保存（首节点的）
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 * @throws Exception
	 */
	public ActionForward editNodeForRoot(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException,
			Exception {
		// 转换成指定的form
		NodeForm nodeForm = (NodeForm) form;
		// Only name and memo change here; all other node fields keep their stored values.
		String nodeCode = request.getParameter("nodeCode");

		FlwNode flwNode = flowService.getNode(nodeCode);
		flwNode.setNodeName(nodeForm.getNodeName());
		flwNode.setMemo(nodeForm.getMemo());

		flowService.updateNode(flwNode);
		// 刷新页面
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();

		out.print("<script>");
		out.print("alert('修改成功');");
		// The tree reload uses the parent flow's code when the node belongs to a child flow, so
		// the tree is drawn from the top-level flow.
		FlwFlow parentFlow = flwNode.getFlow().getParentFlow();
		String flowCode = "";
		if (parentFlow == null) {
			flowCode = flwNode.getFlow().getFlowCode();
		} else {
			flowCode = parentFlow.getFlowCode();
		}
		out
				.print("parent.parent.buttomFrame.Entrys.location.href = \""
						+ request.getContextPath()
						+ "/nodeEditPage.do?nodeCode="
						+ nodeCode + getUrlPara(request) + "\";");

		out.print("parent.tree.location.href = '" + request.getContextPath()
				+ "/listFlowTree.do?flowCode=" + flowCode
				+ getUrlPara(request) + "';");

		out.print("</script>");

		out.flush();
		out.close();

		return null;

	}

	public ActionForward editNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		NodeForm nodeForm = null;
		String nodeCode = request.getParameter("nodeCode");
		// A missing remindIds parameter throws NullPointerException out of this method, since
		// nothing here catches it.
		String idstr = request.getParameter("remindIds");
		// 获取每个提醒的id
		String[] ids = idstr.split(",");

		String nodeHander = request.getParameter("nodeProcessorValue");
		String spreadHander = request.getParameter("spreadProcessorValue");

		// 转换成指定的form
		nodeForm = (NodeForm) form;
		// updateFlwNode copies the form onto the stored node and may demote the old head; nothing
		// is persisted until updateNode below.
		FlwNode flwNode = updateFlwNode(nodeForm, nodeCode);

		// 修改每个参数
		this.updateBusiTypeParamValue(request, nodeCode);

		/**
		 * 办理方式不需要办理人时，清空节点办理人
		 */
		HandleTypeway way = flowService
				.getHandleTypeway(nodeForm.getHandleWay());
		// Both branches start from the form's handler value; only the replacement text differs
		// with the handle way's flag.
		if(way.getFlgNeedHandler() == 1){
			flwNode.setNodeHandler(HandlerHelper.replace(nodeForm
					.getNodeHandler(), nodeHander));
		}else{
			flwNode.setNodeHandler(HandlerHelper.replace(nodeForm.getNodeHandler(), ""));
		}
		
		flwNode.setSpreadHandler(HandlerHelper.replace(nodeForm
				.getSpreadHandler(), spreadHander));

		// Saves the node with the handler strings set just above.
		flowService.updateNode(flwNode);

		// 3.保存提醒
		FlowUtils.updateNodeRemine(ids, request, flwNode.getNodeCode(), null,
				true);

		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();

		out.print("<script>");
		out.print("alert('修改成功');");
		out
				.print("parent.parent.buttomFrame.Entrys.location.href = \""
						+ request.getContextPath()
						+ "/nodeEditPage.do?nodeCode="
						+ nodeForm.getNodeCode() + getUrlPara(request) + "\";");

		FlwFlow flwFlow = flwNode.getFlow();

		// The tree URL passes the flow id as flowCode and the escaped sCode parameter to keep the
		// selection.
		out.print("parent.tree.location.href = '" + request.getContextPath()
				+ "/listFlowTree.do?flowCode=" + flwFlow.getId() + "&sCode="
				+ escapeJs(request.getParameter("sCode")) + getUrlPara(request) + "';");

		out.print("</script>");

		out.flush();
		out.close();

		return null;
	}

	public ActionForward deleteNode(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		String nodeCode = request.getParameter("nodeCode");
		String flowCode = request.getParameter("flowCode");
		String parentFlowCode = request.getParameter("parentFlowCode");
		FlwNode flwNode = flowService.getNode(nodeCode);
		// The reminder set is copied into a list first so entries can be removed from the node's
		// own set while iterating without a ConcurrentModificationException.
		List nodeRemineList = new ArrayList(flwNode.getNodeRemineSet());

		Iterator it = nodeRemineList.iterator();
		while (it.hasNext()) {
			NodeRemine nodeRemine = (NodeRemine) it.next();
			flwNode.getNodeRemineSet().remove(nodeRemine);
			remineService.delete(nodeRemine);
		}

		FlwFlow childFlwFlow = flowService.getFlow(flowCode);
		// Routes returned for the node are deleted before the node so no route is left pointing at
		// it.
		List linkRouteList = flowService.listRoutes(nodeCode);
		for (int i = 0; i < linkRouteList.size(); i++) {
			FlwRoute flwRoute = (FlwRoute) linkRouteList.get(i);
			flowService.deleteRoute(flwRoute);

		}

		flowService.deleteNode(flwNode);
		// 清除节点扩展参数
		flowService.deleteNodeExt(flwNode.getNodeCode());
		// The page is redirected to the parent flow's view when the node's flow is a child flow,
		// otherwise to the flow given in the request.
		FlwFlow parentFlow = childFlwFlow.getParentFlow();
		if (parentFlow != null) {
			parentFlowCode = parentFlow.getFlowCode();
		} else {
			parentFlowCode = flowCode;
		}

		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();

		out.print("<script>");
		out.print("alert('删除成功');");
		out.print("parent.parent.location.href = \"" + request.getContextPath()
				+ "/flow/flow_view_frame.jsp?flowCode=" + parentFlowCode
				+ "\";");
		out.print("</script>");

		out.flush();
		out.close();
		return null;
	}

	/**
	 * 查找对应流程节点的可用的页面
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws Exception
	 */
	public ActionForward selectDefaultViewPage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String nodeCode = request.getParameter("nodeCode");
		String handleWay = request.getParameter("handleWay");
		String flowCode = request.getParameter("flowCode");
		//根据业务id和可用的页面来筛选可用的节点页面
		IViewDictionaryService viewDictionaryService = (IViewDictionaryService) SpringHelper.getBean("viewDictionaryService");
		FlwNode node = flowService.getNode(nodeCode);
		String busiId = "";
		// Without a flowCode the business comes from the node's own flow; with one, from that
		// flow, even though the node is still loaded.
		if (StringUtils.isEmpty(flowCode)) {
			busiId = node.getFlow().getCommBusi().getId();
		} else {
			busiId = flowService.getFlow(flowCode).getCommBusi().getId();
		}
		// Available views are narrowed by both business id and the chosen handle way.
		List viewList = viewDictionaryService.listViewDictionarys(busiId,
				handleWay);

		request.setAttribute("viewList", viewList);

		return new ActionForward("/flow/flw_node_view_list.jsp");
	}

	/**
	 * Copies each reminder listed for the flow onto the given node as a new NodeRemine with the
	 * same use flag, hours, frequency, reminder, content and way; ids and sub-reminders are not
	 * copied.
	 */
	private void copyRemineFormFlowRemine(String flowCode,String nodeCode){
		
		//获取流程的提醒
		List list = flowService.listNodeRemines(flowCode);
		for (int i = 0; i < list.size(); i++) {
			NodeRemine nodeRemine = (NodeRemine) list.get(i);
			NodeRemine newNodeRemine = new NodeRemine();			
			newNodeRemine.setFlgUse(nodeRemine.getFlgUse());
			newNodeRemine.setFormHoure(nodeRemine.getFormHoure());
			newNodeRemine.setFrequency(nodeRemine.getFrequency());
			newNodeRemine.setNodeCode(nodeCode);
			newNodeRemine.setReminder(nodeRemine.getReminder());
			newNodeRemine.setRemineContent(nodeRemine.getRemineContent());
			newNodeRemine.setToHoure(nodeRemine.getToHoure());
			newNodeRemine.setWay(nodeRemine.getWay());
			flowService.addNodeRemine(newNodeRemine);
			
		}
	}
	
	/**
	 * Builds a route from fromFlwNode to toFlwNode named "提交" plus the target node's name, used as
	 * description, menu name, tip and flag, with batch submit off and every time-limit setting
	 * zero.
	 */
	private void autoAddRoute(FlwNode fromFlwNode, FlwNode toFlwNode) {
		FlwRoute flwRoute = new FlwRoute();
		// 自动增加一个路由，提交当前节点
		String name = "提交" + toFlwNode.getNodeName();
		flwRoute.setRouteDesc(name);
		flwRoute.setMenuName(name);
		flwRoute.setConfirmTip(name);
		flwRoute.setRouteFlag(name);
		flwRoute.setNextNode(toFlwNode);
		flwRoute.setFlgBatchSubmit("0");
		flwRoute.setNode(fromFlwNode);
		flwRoute.setTimelimitFlgApply(0);
		flwRoute.setTimelimitFlgAuto(0);
		flwRoute.setTimelimitDate(0);
		flwRoute.setTimelimitRelate(0);
		flwRoute.setTimelimitTime("00:00");
		flowService.addRoute(flwRoute);
	}

	/**
	 * 设置指定节点对象为老首节点信息.
	 * 
	 * @param flwNodeForm
	 * @param nodeCode
	 */
	private void setFlwNodeHead(NodeForm flwNodeForm, String nodeCode) {
		// 如果新增的流程节点为首节点，则需要将之前的首节点信息背置为普通节点
		if (flwNodeForm.getFlgHead() == 1) {
			// Both callers pass a flow code here, so getHeadNode looks up the current head of that
			// flow.
			FlwNode oldFlwNode = flowService.getHeadNode(nodeCode);
			// A flow with no head yet has nothing to demote.
			if (oldFlwNode == null)
				return;
			// The old head becomes a plain node and is saved at once, before the caller saves its
			// own node.
			oldFlwNode.setFlgHead(0);
			flowService.updateNode(oldFlwNode);
		}
	}

	/**
	 * 从Form中提取信息，做成FlwNode对象并返回，但不做保存.
	 * 
	 * @param nodeForm
	 * @return
	 */
	private FlwNode makeFlwNode(NodeForm nodeForm) {
		// Builds an unsaved node from the form; flow, priority, handlers and time limits are left
		// for the caller to set.
		FlwNode flwNode = new FlwNode();
		flwNode.setNodeName(nodeForm.getNodeName());
		flwNode.setMemo(nodeForm.getMemo());
		// The handle way is resolved from its id through the service, not taken from the form
		// directly.
		flwNode
				.setHandleTypeway(flowService.getHandleTypeway(nodeForm
						.getHandleWay()));
		flwNode.setMsgTitle(nodeForm.getMsgTitle());
		flwNode.setFlgPrevOver(nodeForm.getFlgPrevOver());
		flwNode.setFlgHead(nodeForm.getFlgHead());
		flwNode.setFlgDuplicate(nodeForm.getFlgDuplicate());
		flwNode.setFlgFullScreen(nodeForm.getFlgFullScreen());
		flwNode.setSkipDays(nodeForm.getSkipDays());
		flwNode.setUrgencyDays(nodeForm.getUrgencyDays());
		flwNode.setSpecialPerson(nodeForm.getSpecialPerson());
		flwNode.setViewId(nodeForm.getViewId());
		flwNode.setViewName(nodeForm.getViewName());
		flwNode.setFlgModify(nodeForm.getFlgModify());
		flwNode.setFlgSpread(nodeForm.getFlgSpread());
		return flwNode;
	}

	/**
	 * 修改节点的扩展参数
	 * 
	 * @param request
	 * @param nodeCode
	 */
	private void updateBusiTypeParamValue(HttpServletRequest request,
			String nodeCode) {
		// Walks every extension parameter of the node and reads the request parameter whose name
		// equals the parameter's paraName.
		List list = flowService.listExts(nodeCode);
		FlwNodeExt flwNodeExt = null;
		for (int i = 0; i < list.size(); i++) {
			flwNodeExt = (FlwNodeExt) list.get(i);
			// A copy is taken before any change so updateExt receives both the new and the
			// previous state.
			FlwNodeExt oldExt = flwNodeExt.copy();
			String type = flwNodeExt.getParaType();// 获取各个参数的类型
			String extName = flwNodeExt.getParaName();// 各个参数对应的参数名称
			String value = request.getParameter(extName);
			// 单选和多选的处理， 假如选中，要改变它的默认值为true 并且形成书写的数据
			if (type.equals("radion") || type.equals("select")) {
				flwNodeExt.setListValues(makeValueForSelectAndRadio(flwNodeExt
						.getListValues(), value));
				flwNodeExt.setParaValue(value);
			}
			// 文本框的处理，直接获取前台值给数据库
			if (type.equals("text")) {
				flwNodeExt.setParaValue(value);
			}
			// 复选框的处理，多个选中
			if (type.equals("check")) {
				String[] values = ParamUtils.getParameters(request, extName);
				flwNodeExt
						.setListValues(makeValueForCheck(flwNodeExt
								.getListValues(), values));// 改变listValue
				flwNodeExt.setParaValue(String.join(",", values));// 改变当前值

			}
			// 更新数据
			flowService.updateExt(flwNodeExt, oldExt);

		}
	}

	/**
	 * 对于checkBox 将所有的值组装成存入数据库的listValues数据
	 * 
	 * @param valueList
	 * @param values
	 * @return String
	 */
	private String makeValueForCheck(String valueList, String[] values) {

		// listValues holds entries like "label,value,flag" separated by ";"; each is rebuilt with
		// flag true if its value is among the submitted ones, e.g. "Yes,1,false;No,0,true" with
		// ["1"] gives "Yes,1,true;No,0,false".
		String[] valueStr = valueList.split(";");
		StringBuffer sb = new StringBuffer();
		boolean isTrue = false;
		for (int i = 0; i < valueStr.length; i++) {
			isTrue = false;
			// 获取每个对应的值
			String[] valueArray = valueStr[i].split(",");
			// 遍历值
			for (int j = 0; j < values.length; j++) {
				String value = values[j];
				// Matching uses the second field of each entry; an entry with no comma throws
				// ArrayIndexOutOfBoundsException here.
				if (valueArray[1].equals(value)) {
					// 前台选中的值
					sb.append(valueArray[0]).append(",").append(valueArray[1])
							.append(",").append("true");
					isTrue = true;
				}
			}
			// 默认没有选中的

			if (!isTrue) {
				sb.append(valueArray[0]).append(",").append(valueArray[1])
						.append(",").append("false");

			}

			// The separator is written only between entries, so no trailing ";" is produced.
			if (i != valueStr.length - 1) {
				sb.append(";");
			}

		}

		return sb.toString();
	}

	/**
	 * 对于select 和 radio 将所有的值组装成存入数据库的listValues数据
	 * 
	 * @param valueList
	 * @param value
	 * @return
	 */
	private String makeValueForSelectAndRadio(String valueList, String value) {
		// Uses the same "label,value,flag" format but compares against a single value, e.g.
		// "Male,M,true;Female,F,false" with "F" gives "Male,M,false;Female,F,true"; a null value
		// leaves every flag false.
		String[] valueStr = valueList.split(";");
		StringBuffer sb = new StringBuffer();
		String str = null;
		for (int i = 0; i < valueStr.length; i++) {
			// 获得每个参数是否选中（比如 0=“否”，1=“是的”，true 对应1）

			String[] valueArray = valueStr[i].split(",");
			if (valueArray[1].equals(value)) {
				str = valueArray[0] + "," + valueArray[1] + "," + "true";
			} else {
				str = valueArray[0] + "," + valueArray[1] + "," + "false";
			}
			sb.append(str);
			if (i != valueStr.length - 1) {
				sb.append(";");
			}

		}
		System.out.print(sb.toString());
		return sb.toString();
	}

	/**
	 * 修改节点
	 * 
	 * @param nodeForm
	 * @param nodeCode
	 * @return
	 */
	private FlwNode updateFlwNode(NodeForm nodeForm, String nodeCode) {
		// 获取需要更新的节点对象
		FlwNode flwNode = flowService.getNode(nodeCode);

		// 设置是否为首节点信息需要修改
		setFlwNodeHead(nodeForm, flwNode.getFlow().getFlowCode());

		// The node code itself is overwritten with the form's code before saving.
		flwNode.setNodeCode(nodeForm.getNodeCode());
		flwNode.setNodeName(nodeForm.getNodeName());

		flwNode.setViewId(nodeForm.getViewId());
		flwNode.setViewName(nodeForm.getViewName());

		flwNode.setMemo(nodeForm.getMemo());
		// Unlike makeFlwNode, the head flag and priority keep their stored values; only the fields
		// below are taken from the form.
		flwNode.setHandleTypeway(flowService.getHandleTypeway(nodeForm
				.getHandleWay()));
		flwNode.setMsgTitle(nodeForm.getMsgTitle());
		flwNode.setFlgPrevOver(nodeForm.getFlgPrevOver());

		// 是否查重
		flwNode.setFlgDuplicate(nodeForm.getFlgDuplicate());

		flwNode.setSkipDays(nodeForm.getSkipDays());
		flwNode.setUrgencyDays(nodeForm.getUrgencyDays());
		// 特殊人员
		flwNode.setSpecialPerson(nodeForm.getSpecialPerson());
		// 是否传播
		flwNode.setFlgSpread(nodeForm.getFlgSpread());
		// 是否可修改
		flwNode.setFlgModify(nodeForm.getFlgModify());
		
		//审批节点是否全屏显示
		flwNode.setFlgFullScreen(nodeForm.getFlgFullScreen());
		
		return flwNode;
	}

	/***
	 * 定位到节点模板页面
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward getNodeTemplate(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException,
			Exception {
		// Falls back to the request attribute so that addNodeTemplate and editNodeTemplate can
		// forward here with the code they just saved.
		String nodeId = ParamUtils.getParameter(request, "nodeCode");
		if (StringUtils.isEmpty(nodeId)) {
			nodeId = (String) request.getAttribute("nodeCode");
		}
		
		FlwNode flwNode = null;
		IBusiService busiService = (IBusiService) SpringHelper.getBean("busiService");
		List busiList = busiService.listBusis();
		
		if (!StringUtils.isEmpty(nodeId)) {
			flwNode = flowService.getNode(nodeId);			
		} else {
			flwNode = new FlwNode();
			// A template page opened without a node code defaults to the first business; an empty
			// business list throws IndexOutOfBoundsException.
			flwNode.setBusiId(((Busi)busiList.get(0)).getId());
		}
		
		List nodeMineList = new ArrayList(flwNode.getNodeRemineSet());

		NodeForm nodeForm = (NodeForm) form;
		if (flwNode.getHandleTypeway() != null) {
			nodeForm.setHandleWay(flwNode.getHandleTypeway().getId());
		}
		request.setAttribute("nodeForm", nodeForm);
		
		List handleTypewayList = null;
		String isGetHandlerTypeWay = ParamUtils.getParameter(request, "HTW");
		// HTW equal to "1" marks a redraw for another business: handle ways come from busiId, and
		// the node is rebuilt from the form so unsaved entries survive.
		if (! "1".equals(isGetHandlerTypeWay)) {
			handleTypewayList = super.flowService
			.listHandleTypeways(flwNode.getBusiId());
		} else {
			String busiId = ParamUtils.getParameter(request, "busiId");
			if (! StringUtils.isEmpty(busiId)) {
				handleTypewayList = flowService.listHandleTypeways(busiId);
			}
			// The reminder list was already taken from the stored or new node above, so this
			// rebuild does not change it.
			flwNode = makeFlwNode(nodeForm);
			flwNode.setBusiId(busiId);
		}
		

		request.setAttribute("handleTypewayList", handleTypewayList);
		request.setAttribute("nodeMineList", nodeMineList);

		request.setAttribute("busiList", busiList);
		request.setAttribute("flwNode", flwNode);

		return new ActionForward("/flow/node_tempate.jsp");
	}
	
	/**
	 * 添加节点模板
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 * @throws Exception
	 */
	public ActionForward addNodeTemplate(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException,
			Exception {
		// On any failure the URL keeps no node code, so getNodeTemplate shows a blank template for
		// the first business.
		String url = "/getNodeTemplate.do";
		try {
			NodeForm nodeForm = (NodeForm) form;
			String idstr = request.getParameter("remindIds");
			String[] ids = idstr.split(",");

			String nodeHander = request.getParameter("nodeProcessorValue");
			String spreadHander = request.getParameter("spreadProcessorValue");
			String busiId = ParamUtils.getParameter(request, "busiId");
			
			FlwNode flwNode = makeFlwNode(nodeForm);
			flwNode.setNodeHandler(HandlerHelper.replace(null, nodeHander));
			flwNode
					.setSpreadHandler(HandlerHelper.replace(null, spreadHander));			
			flwNode.setTimelimitDate(1);// 天数（0：小时，1：分钟）
			flwNode.setTimelimitTime("0:0");// 天数，时，分
			// A template belongs to a business instead of a flow, which is why the flow-reminder
			// copy below runs only when a flow is set.
			flwNode.setBusiId(busiId);
			String nodeCode = super.flowService.addNode(flwNode);

			FlowUtils.addNodeRemine(ids, request, flwNode.getNodeCode());
			if(flwNode.getFlow()!=null)copyRemineFormFlowRemine(flwNode.getFlow().getFlowCode(),flwNode.getNodeCode());

			url += "?nodeCode=" + nodeCode;
			// Set as an attribute too, since getNodeTemplate reads it when the nodeCode parameter
			// is empty.
			request.setAttribute("nodeCode", nodeCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new ActionForward(url);
	}
	
	/**
	 * 更新节点模板
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 * @throws Exception
	 */
	public ActionForward editNodeTemplate(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException,
			Exception {
		String url = "/getNodeTemplate.do";
		try {
			NodeForm nodeForm = (NodeForm) form;
			String idstr = request.getParameter("remindIds");
			String[] ids = idstr.split(",");

			String nodeHander = request.getParameter("nodeProcessorValue");
			String spreadHander = request.getParameter("spreadProcessorValue");
			String busiId = ParamUtils.getParameter(request, "busiId");
			
			// A fresh node is built from the form rather than loading the stored one, then given
			// the submitted code and saved over it.
			FlwNode flwNode = makeFlwNode(nodeForm);
			flwNode.setNodeHandler(HandlerHelper.replace(null, nodeHander));
			flwNode
					.setSpreadHandler(HandlerHelper.replace(null, spreadHander));			
			flwNode.setTimelimitDate(1);// 天数（0：小时，1：分钟）
			flwNode.setTimelimitTime("0:0");// 天数，时，分
			flwNode.setBusiId(busiId);
			
			String nodeCode = ParamUtils.getParameter(request, "nodeCode");
			flwNode.setNodeCode(nodeCode);
			super.flowService.updateNode(flwNode);

			FlowUtils.updateNodeRemine(ids,request,flwNode.getNodeCode(),"",false);
			if(flwNode.getFlow()!=null)copyRemineFormFlowRemine(flwNode.getFlow().getFlowCode(),flwNode.getNodeCode());

			url += "?nodeCode=" + nodeCode;
			request.setAttribute("nodeCode", nodeCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return new ActionForward(url);
	}
	
	/**
	 * 删除节点模板
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 * @throws Exception
	 */
	public ActionForward deodeTemplate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		// DIds holds node codes separated by ";"; codes with no matching node are skipped.
		String dIds = request.getParameter("DIds");
		FlwNode flwNode = null;
		for (String nodeId : dIds.split(";")) {
			flwNode = flowService.getNode(nodeId);
			if (flwNode != null) {
				// Only the node itself is deleted, without the reminder, route and extension
				// cleanup that deleteNode does.
				super.flowService.deleteNode(flwNode);
			}
		}
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		
		out.print("<script>");
		out.print("alert('删除成功');");
		out.print("window.location.href = \"" + request.getContextPath()
				+ "/getNodeTemplateList.do" + "\";");
		out.print("</script>");
		
		out.flush();
		out.close();
		return null;
	}
	
	/**
	 * 节点模板列表
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 * @throws Exception
	 */
	public ActionForward getNodeTemplateList(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException,
			Exception {		
		// Lists all stored node templates for the list page.
		List nodeTemplateList = flowService.listNodeTemplates();

		request.setAttribute("nodeTemplateList", nodeTemplateList);

		return new ActionForward("/flow/node_template_list.jsp");
	}
	
	/**
	 * 保存 流程按节点等级关联比例设置
	 */
	public ActionForward saveFlowGradeNodeScaleSet(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Flow ids and flow scales, node ids and node scales arrive as parallel arrays, read with
		// 100 and 0 as the default arguments of ParamUtils.
		String[] flowIds = ParamUtils.getParameters(request, "scaleflowId");
		int[] flowScales = ParamUtils.getIntParameters(request, "flowGradeScale", 100);
		String[] nodeIds = ParamUtils.getParameters(request, "nodeId");
		int[] scales = ParamUtils.getIntParameters(request, "gradeScale", 0);
		
		nodeService.saveNodeGradeScale(flowIds, flowScales, nodeIds, scales);
		
		// close_window defaults to 1 when passed to refresh.
		super.refresh(request, response, TIP_SUCCESS, ParamUtils.getIntParameter(request, "close_window", 1));
		
		return null;
	}
	
	/**
	 * 设置 流程按节点等级 关联比例
	 */
	public ActionForward editFlowGradeNodeScaleSet(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String flowId = ParamUtils.getParameter(request, "flowId");
		// ParamUtils is given 11 as the default argument; an empty array triggers the lookup
		// below.
		int[] ways = ParamUtils.getIntParameters(request, "way", 11);
		List<HandleTypeway> handleTypewayList = flowService.listHandleTypeways();
		
		FlwFlow flow = flowService.getFlow(flowId);
		List<FlwFlow> flowList = new ArrayList<FlwFlow>();
		List<FlwNode> mainList = new ArrayList<FlwNode>();
		
		flowList.add(flow);
		// The list holds the main flow followed by its child flows.
		flowList.addAll(flow.getChildrenFlows());
		
		// With no way requested, collects the handle way id of each node in these flows that has a
		// way and a non-zero grade scale; duplicates are kept.
		if (ways.length == 0) {
			List<Integer> wayIds = new ArrayList<Integer>();
			for (FlwFlow f : flowList) {
				for (FlwNode n : f.getNodeSet()) {
					if (n.getHandleTypeway() != null && n.getGradeScale() != 0) {
						wayIds.add(n.getHandleTypeway().getId());
					}
				}
			}
			
			ways = new int[wayIds.size()];
			for (int i = 0; i < wayIds.size(); i++) {
				ways[i] = wayIds.get(i);
			}
		}
		// If no node qualified either, the handle way 11 is used so the query below always has at
		// least one way.
		if (ways.length == 0) {
			ways = new int[] {11};
		}
		// Nodes of the flow itself come first, then nodes of flows whose parent is this flow.
		mainList.addAll(nodeService.listNodesByFlowAndWay(flowId, ways));
		mainList.addAll(nodeService.listNodesByParentFlowAndWay(flowId, ways));
		
		request.setAttribute("flowId", flowId);
		request.setAttribute("ways", StringUtils.arrayToString(ways));
		request.setAttribute("handleTypewayList", handleTypewayList);
		request.setAttribute("flowList", flowList);
		request.setAttribute("mainList", mainList);
		
		return new ActionForward("/web/flow/gradenode/flow_gradenode_scale_set.jsp");
	}

	/**
	 * 转义请求参数，使其可安全写入脚本中的字符串字面量
	 */
	private static String escapeJs(String value) {
		// A null input returns null, which string concatenation then writes as the text "null".
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each character is handled once, so a'b<c becomes a\'b\x3cc; angle brackets are
			// hex-escaped so the value cannot close the surrounding script element.
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '<': sb.append("\\x3c"); break;
			case '>': sb.append("\\x3e"); break;
			case '\r': sb.append("\\r"); break;
			case '\n': sb.append("\\n"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
