/*
 * Struts dispatch actions that prepare and process the forms for routes between the nodes of a
 * flow. The page handlers load the route or flow through the injected IFlowService, put the flow's
 * nodes and related values into request attributes, and forward to a JSP. The add, edit and delete
 * handlers change the route through the service. They then write back a small script instead of
 * forwarding: it shows an alert and reloads the parent frames (top form, bottom entry page and
 * tree). Those handlers return null because the response is already written.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.web.form.RouteForm;
import com.solvovel.kpi.util.ParamUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RouteAction extends BaseFlowAction {

	/**
	 * Set through setFlowService and used by every handler, so it must be injected before any
	 * request arrives.
	 */
	private IFlowService flowService;

	@Override
	public void setFlowService(IFlowService flowService) {
		this.flowService = flowService;
	}

	/**
	 * 增加子流程的路由页面准备
	 */
	public ActionForward routeAddPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String flowCode = request.getParameter("flowCode");
		// Copies the flow's node set into a list so the JSP can offer the nodes as route targets;
		// the flow is then fetched again by the same code.
		List nodeList = new ArrayList(flowService.getFlow(flowCode).getNodeSet());
		request.setAttribute("nodeList", nodeList);
		FlwFlow flwFlow = flowService.getFlow(flowCode);
		// The orgId attribute is set only when the flow has one, so the page sees no attribute at
		// all otherwise.
		if(flwFlow.getOrgId() != null) {
			request.setAttribute("orgId", flwFlow.getOrgId());
		}
		return new ActionForward("/flow/route_form_child.jsp");
	}

	/**
	 * 增加路由
	 */
	public ActionForward addRoute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		RouteForm routeForm = (RouteForm) form;
		// The owning node comes from the request parameter, while the route fields come from the
		// bound form.
		String nodeCode = request.getParameter("nodeCode");
		FlwNode flwNode = flowService.getNode(nodeCode);

		FlwRoute flwRoute = new FlwRoute();
		flwRoute.setRouteDesc(routeForm.getRouteDesc());
		flwRoute.setMenuName(routeForm.getMenuName());
		flwRoute.setConfirmTip(routeForm.getConfirmTip());
		flwRoute.setFlgBatchSubmit(routeForm.getFlgBatchSubmit());
		flwRoute.setRouteFlag(routeForm.getRouteFlag());
		// The target node is looked up by the code chosen in the form.
		flwRoute.setNextNode(flowService.getNode(routeForm.getNextNodeCode()));
		flwRoute.setJsFunction(routeForm.getJsFunction());
		flwRoute.setNode(flwNode);
		flwRoute.setPriority(routeForm.getPriority());
		flwRoute.setFlgAttribute(routeForm.getFlgAttribute());
		// The service returns the new route's code, which the reload URLs below need so the frames
		// open that route.
		String routeCode = flowService.addRoute(flwRoute);
		FlwFlow flowFlow = flwNode.getFlow();

		// The content type is set before getWriter so the UTF-8 charset applies to the writer.
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('" + TIP_SUCCESS + "');");
		out.print("parent.parent.topFrame.location.href = \"" + request.getContextPath() + "/flow/route_form_edit_top.jsp?flowCode=" + flowFlow.getId() + "&nodeCode=" + flwNode.getId() + "&routeCode=" + routeCode + getUrlPara(request) + "\";");
		out.print("parent.parent.buttomFrame.Entrys.location.href = \"" + request.getContextPath() + "/routeEditPage.do?flowCode="
				+ flowFlow.getId() + "&nodeCode=" + flwNode.getId() + "&routeCode=" + routeCode + getUrlPara(request) + "\";");
		// The tree reload passes the new route code as sCode, so the tree is reloaded for this
		// flow with the new route passed as its sCode.
		out.print("parent.tree.location.href = '" + request.getContextPath() + "/listFlowTree.do?flowCode=" + flowFlow.getId() + "&sCode=" + routeCode + getUrlPara(request) + "';");
		out.print("</script>");
		out.flush();
		out.close();

		// Returning null tells Struts not to forward, since the script has already been written.
		return null;
	}

	/**
	 * 编辑路由页面的准备
	 */
	public ActionForward routeEditPage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		RouteForm routeForm = (RouteForm) form;
		String routeCode = request.getParameter("routeCode");
		FlwRoute flwRoute = flowService.getRoute(routeCode);
		// The flow is reached through the route's owning node and reloaded by its code to get the
		// node list for the target selector.
		List nodeList = new ArrayList(flowService.getFlow(flwRoute.getNode().getFlow().getFlowCode()).getNodeSet());
		request.setAttribute("nodeList", nodeList);
		request.setAttribute("flwRoute", flwRoute);
		// A route may have no next node, and nextNodeCode is set only when one exists.
		if(flwRoute.getNextNode()!=null)
			routeForm.setNextNodeCode(flwRoute.getNextNode().getId());
		return new ActionForward("/flow/route_form_child_edit.jsp?"+getUrlPara(request));
	}

    /**
     * Loads the existing route by code and overwrites its fields, so the route keeps its identity
     * and its owning node.
     */
    public ActionForward editRoute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
        RouteForm routeForm = (RouteForm) form;
        String routeCode = request.getParameter("routeCode");
        FlwRoute flwRoute = flowService.getRoute(routeCode);

        FlwNode nextNode = flowService.getNode(routeForm.getNextNodeCode());
        // These fields are read from raw request parameters, while the flags, target node and
        // script function come from the bound form.
        flwRoute.setRouteDesc(request.getParameter("routeDesc"));
        flwRoute.setMenuName(request.getParameter("menuName"));
        flwRoute.setConfirmTip(request.getParameter("confirmTip"));
        flwRoute.setFlgBatchSubmit(routeForm.getFlgBatchSubmit());
        flwRoute.setRouteFlag(request.getParameter("routeFlag"));
        flwRoute.setFlgAttribute(routeForm.getFlgAttribute());
        flwRoute.setNextNode(nextNode);
        flwRoute.setJsFunction(routeForm.getJsFunction());
        // Priority is read from the request with 1 as the default.
        flwRoute.setPriority(ParamUtils.getIntParameter(request, "priority", 1));
        flowService.updateRoute(flwRoute);
        FlwFlow flwFlow = flwRoute.getNode().getFlow();

        response.setContentType("text/html; charset=utf-8");
        PrintWriter out = response.getWriter();
        out.print("<script>");
        out.print("alert('" + TIP_SUCCESS + "');");
        out.print("parent.parent.topFrame.location.href = \"" + request.getContextPath() + "/flow/route_form_edit_top.jsp?flowCode=" + flwFlow.getId() + "&nodeCode=" + flwRoute.getNode().getId() + "&routeCode=" + routeCode + getUrlPara(request) + "\";");
        out.print("parent.parent.buttomFrame.Entrys.location.href = \"" + request.getContextPath() + "/routeEditPage.do?flowCode=" + flwFlow.getId() + "&nodeCode=" + flwRoute.getNode().getId() + "&routeCode=" + routeCode + getUrlPara(request) + "\";");
        // sCode is echoed back from the request; String.valueOf turns a missing parameter into the
        // text null before URL encoding.
        out.print("parent.tree.location.href= '" + request.getContextPath() + "/listFlowTree.do?flowCode=" + flwFlow.getId() + "&sCode=" + URLEncoder.encode(String.valueOf(request.getParameter("sCode")), "UTF-8") + getUrlPara(request) + "';");
        out.print("</script>");
        out.flush();
        out.close();

        return null;
    }

	public ActionForward deleteRoute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		String routeCode = request.getParameter("routeCode");
		String flowCode = request.getParameter("flowCode");
		String nodeCode = null;
		// If no route matches, nothing is deleted and nodeCode stays null, so the URLs below carry
		// the text null.
		FlwRoute route = flowService.getRoute(routeCode);
		if(route != null) {
			nodeCode = route.getNode().getNodeCode();
			flowService.deleteRoute(route);
		}
		FlwFlow flwFlow=flowService.getFlow(flowCode);
		// The tree is loaded for the top-level flow: when the given flow has a parent, the
		// parent's code is used instead.
		FlwFlow parentFlow=flwFlow.getParentFlow();
		String flowCodeStr="";
		if (parentFlow==null)
			flowCodeStr=flwFlow.getFlowCode();
		else
			flowCodeStr=parentFlow.getFlowCode();

		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('删除成功');");
		out.print("parent.tree.location.href='"+request.getContextPath()+"/listFlowTree.do?flowCode="+flowCodeStr+"&sCode="+nodeCode + getUrlPara(request)+"';");
		// After deletion the top and bottom frames switch to the node that owned the deleted
		// route.
		out.print("parent.parent.topFrame.location.href =\"" + request.getContextPath() + "/flow/node_form.jsp?flowCode=" + flowCode + "&flwType=NODE&nodeCode=" + nodeCode + getUrlPara(request) + "\";");
		out.print("parent.parent.buttomFrame.Entrys.location.href = \"" + request.getContextPath() + "/nodeEditPage.do?nodeCode=" + nodeCode + getUrlPara(request) + "\";");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}
}
