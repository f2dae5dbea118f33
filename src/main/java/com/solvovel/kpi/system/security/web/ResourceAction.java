/*
 * Struts action that maintains a tree of menu resources and their function points, which are child
 * resources of type 4. An IResourceService injected through the setter must be present before any
 * handler runs, since every handler delegates lookups and writes to it. Read handlers put data in
 * request attributes and forward to a JSP. Write handlers call the service and then print an
 * inline script that alerts, reloads the opener or the tree frame, and redirects. They return null
 * so Struts performs no forward. Request values placed inside those scripts pass through escapeJs,
 * and a menu child's type is derived as its parent's type plus one.
 */
package com.solvovel.kpi.system.security.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.dictionary.DictionaryLib;
import com.solvovel.kpi.common.tree.JSTree;
import com.solvovel.kpi.common.tree.MZTreeBuilder;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.security.service.IResourceService;
import com.solvovel.kpi.system.security.vo.Resource;
import com.solvovel.kpi.util.ParamUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 资源代理类
 *
 */
public class ResourceAction extends BaseAction {

	private IResourceService resourceService;

	public void setResourceService(IResourceService resourceService) {
		this.resourceService = resourceService;
	}

	// 转义后可安全放入脚本中的单引号字符串
	private static String escapeJs(String value) {
		// A null input gives null, which StringBuilder.append writes as the text "null", so a
		// missing parameter yields a URL ending in "null".
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '<': sb.append("\\u003c"); break;
			case '>': sb.append("\\u003e"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public ActionForward mainHead(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Loads only the top-level resources for the menu page.
		List<Resource> layer1List = resourceService.getLayer1Resource();
		request.setAttribute("menuList", layer1List);
		return new ActionForward("/menu.jsp");
	}

	public ActionForward createResource(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The duplicate-code check runs before anything is built. On a hit, the handler forwards
		// back to the edit form with a message, appending the parent id unescaped into the forward
		// path.
		if (null != resourceService.findResourceByCode(ParamUtils
				.getParameter(request, "code"))) {
			response.setContentType("text/html;charset=utf-8");
			String url = new StringBuilder(
					"/editResource.do?parentResourceId=").append(
					ParamUtils.getParameter(request, "parentResourceId"))
					.toString();
			UIRespose.addMessage("已存在相同的菜单编号!");
			return new ActionForward(url);
		}

		String logLevelId = request.getParameter("logLevelId");
		String parentResourceId = request.getParameter("parentResourceId");
		Resource resource = new Resource();

		// copy runs first, so the parent, type and log level assigned below override whatever it
		// filled from the request.
		copy(resource, request);

		Resource parentResource = resourceService
				.findResourceById(parentResourceId);
		resource.setParentResource(parentResource);
		// 根据上级菜单类型计算子菜单类型
		resource.setType(parentResource.getType() + 1);
		resource.setLogLevel(resourceService.findLogLevelById(logLevelId));
		// The redirect below reads resource.getId() after this call, so the id must be set by the
		// time createResource returns.
		resourceService.createResource(resource);

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print(new StringBuilder("  alert('").append(TIP_SUCCESS).append(
				"');").toString());
		out.print("  window.opener.parent.ftree.location.reload();");
		out.print("  window.opener.location.reload();");
		// When flag is "1" the popup closes, although the redirect line is still printed after the
		// close call.
		if ("1".equals(request.getParameter("flag")))
			out.print("  window.close();");
		// Only the parent id goes through escapeJs; the resource id is written as returned by the
		// service.
		out
				.print(new StringBuilder("  window.location='").append(
						webContext(request))
						.append("/editResource.do?resourceId=").append(
								resource.getId()).append("&parentResourceId=")
						.append(escapeJs(parentResourceId)).append("'").toString());
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	public ActionForward updateResource(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String logLevelId = request.getParameter("logLevelId");
		String parentResourceId = request.getParameter("parentResourceId");

		// Edits load the stored resource and overlay the request values onto it instead of
		// building a new object.
		Resource resourceForm = resourceService
				.findResourceById(ParamUtils.getParameter(request, "id"));

		copy(resourceForm, request);
		resourceForm.setLogLevel(resourceService.findLogLevelById(logLevelId));
		Resource parentResource = resourceService
				.findResourceById(parentResourceId);
		resourceForm.setParentResource(parentResource);
		// 根据上级菜单类型计算子菜单类型
		resourceForm.setType(parentResource.getType() + 1);
		resourceService.updateResource(resourceForm);

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print(new StringBuilder("  alert('").append(TIP_SUCCESS).append(
				"');").toString());
		out.print("  window.opener.parent.ftree.location.reload();");
		out.print("  window.opener.location.reload();");
		if ("1".equals(request.getParameter("flag")))
			out.print("  window.close();");
		out
				.print(new StringBuilder("  window.location='").append(
						webContext(request))
						.append("/editResource.do?resourceId=").append(
								resourceForm.getId()).append(
								"&parentResourceId=").append(escapeJs(parentResourceId))
						.append("'").toString());
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	public ActionForward delResource(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// getParameterValues returns null when no row is selected, and that null is passed
		// straight to delResources.
		String[] ids = request.getParameterValues("selectedrow");
		String parentResourceId = request.getParameter("parentResourceId");
		resourceService.delResources(ids);

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print(new StringBuilder("  alert('").append(TIP_SUCCESS).append(
				"');").toString());
		// Runs inside a frame, so it reloads the sibling tree frame and then returns to the
		// parent's list page.
		out.print("  parent.ftree.location.reload();");
		out.print(new StringBuilder("  window.location='").append(
				webContext(request)).append("/listResource.do?parentResourceId=")
				.append(escapeJs(parentResourceId)).append("'").toString());
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	public ActionForward editResource(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String resourceId = request.getParameter("resourceId"); // 如果是修改菜单，则有resourceId值，新建菜单时值为空。
		String parentResourceId = request.getParameter("parentResourceId");
		Resource resource = null;
		String titleName = null;

		// A non-empty resourceId selects edit mode, and the parent id is then taken from the
		// stored resource rather than from the request.
		if (null != resourceId && !"".equals(resourceId)) {
			resource = resourceService.findResourceById(resourceId);
			parentResourceId = resource.getParentResource().getId();
			titleName = "修改菜单";
		} else {
			resource = new Resource();
			titleName = "新建菜单";
		}

		// 收集功能点
		List functionKeyList = new ArrayList();
		if (null != resource) {
			// Gathers only the direct children of type 4 (function points) so the form can list
			// them apart from submenus.
			for (Resource re : resource.getChildResourceSet()) {
				if (null != re) {
					if (re.getType() == 4) {
						functionKeyList.add(re);
					}
				}
			}
		}

		// Dictionary entries that fill the form's business, authorization and resource type
		// drop-downs.
		List secureTypeList = DictionaryLib.getProperties("BUSI_TYPE");
		List authTypeList = DictionaryLib.getProperties("AUTH_TYPE");
		List resourceTypeList = DictionaryLib.getProperties("RESOURCE_TYPE");

		request.setAttribute("secureTypeList", secureTypeList);
		request.setAttribute("authTypeList", authTypeList);
		request.setAttribute("resourceTypeList", resourceTypeList);
		request.setAttribute("resource", resource);
		request.setAttribute("titleName", titleName);
		request.setAttribute("parentResourceId", parentResourceId);
		request.setAttribute("functionKeyList", functionKeyList);
		return new ActionForward("/web/system/resource_form.jsp");
	}

	public ActionForward listResource(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Falls back to the fixed root id when no parentResourceId is given.
		String parentResourceId = ParamUtils.getParameter(request,
				"parentResourceId", "OR1000000001");
		Resource parentResource = resourceService
				.findResourceById(parentResourceId);
		request.setAttribute("parentResource", parentResource);
		List<Resource> resourceList = resourceService.listResource(
				parentResourceId, 0);
		request.setAttribute("resourceList", resourceList);
		return new ActionForward("/web/system/resource_list.jsp");
	}

	public ActionForward getResourceTree(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException,
			Exception {

		// The caller-supplied jsFunc is handed to the tree builder unchanged.
		String jsFunc = ParamUtils.getParameter(request, "jsFunc");
		List<JSTree> list = new ArrayList<JSTree>();
		Resource parentResource = resourceService
				.findResourceById("OR1000000001");
		// 去掉功能点
		for (Resource re : parentResource.getChildResourceSet()) {
			System.out.println(re.getFullName());
			if (re.getType() != 4) {
				// Resources are added to a List of JSTree, so Resource must be a JSTree for
				// MZTreeBuilder to render them.
				list.add(re);
			}
		}
		request.setAttribute("treeJS", new MZTreeBuilder(list, jsFunc, null)
				.build());

		return new ActionForward("/web/system/resource_tree.jsp");
	}

	public ActionForward swapResource(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Missing ids default to the empty string rather than null before being passed to
		// swapPriority and the lookup.
		String parentId = ParamUtils.getParameter(request, "parentId", "");
		String currId = ParamUtils.getParameter(request, "currId", "");
		String swapId = ParamUtils.getParameter(request, "swapId", "");
		resourceService.swapPriority(currId, swapId);
		Resource parentResource = resourceService.findResourceById(parentId);
		request.setAttribute("parentResource", parentResource);
		request.setAttribute("refreshTree", "1");

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("  parent.ftree.location.reload();");
		// Sends the browser back to the list of the same parent so it shows the new order.
		out.print(new StringBuilder("  window.location='").append(
				webContext(request)).append("/listResource.do?parentResourceId=")
				.append(escapeJs(parentId)).append("'").toString());
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	/**
	 * Mirrors editResource but collects no function-point list and renders the add form.
	 */
	public ActionForward editFunctionKey(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String resourceId = request.getParameter("resourceId"); // 如果是修改菜单，则有resourceId值，新建菜单时值为空。
		String parentResourceId = request.getParameter("parentResourceId");
		Resource resource = null;
		String titleName = null;

		if (null != resourceId && !"".equals(resourceId)) {
			resource = resourceService.findResourceById(resourceId);
			parentResourceId = resource.getParentResource().getId();
			titleName = "修改菜单";
		} else {
			resource = new Resource();
			titleName = "新建菜单";
		}

		List secureTypeList = DictionaryLib.getProperties("BUSI_TYPE");
		List authTypeList = DictionaryLib.getProperties("AUTH_TYPE");
		List resourceTypeList = DictionaryLib.getProperties("RESOURCE_TYPE");

		request.setAttribute("secureTypeList", secureTypeList);
		request.setAttribute("authTypeList", authTypeList);
		request.setAttribute("resourceTypeList", resourceTypeList);
		request.setAttribute("resource", resource);
		request.setAttribute("titleName", titleName);
		request.setAttribute("parentResourceId", parentResourceId);
		return new ActionForward("/web/system/resource_form_add.jsp");
	}

	public ActionForward createFunctionKey(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		if (null != resourceService.findResourceByCode(ParamUtils
				.getParameter(request, "code"))) {
			response.setContentType("text/html;charset=utf-8");
			String url = new StringBuilder(
					"/editFunctionKey.do?parentResourceId=").append(
					ParamUtils.getParameter(request, "parentResourceId"))
					.toString();
			UIRespose.addMessage("已存在相同的菜单编号!");
			return new ActionForward(url);
		}

		String logLevelId = request.getParameter("logLevelId");
		String parentResourceId = request.getParameter("parentResourceId");
		Resource resource = new Resource();

		copy(resource, request);
		// Function points always get type 4, authType 10 and secureType 500; these are set after
		// copy, so form values for these fields are overridden.
		resource.setType(4);
		resource.setAuthType(10);
		resource.setSecureType(500);
		Resource parentResource = resourceService
				.findResourceById(parentResourceId);
		resource.setParentResource(parentResource);
		resource.setLogLevel(resourceService.findLogLevelById(logLevelId));
		resourceService.createResource(resource);

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print(new StringBuilder("  alert('").append(TIP_SUCCESS).append(
				"');").toString());
		// Only the opener is reloaded, not the tree frame, since function points are left out of
		// the tree.
		out.print("  window.opener.location.reload();");
		if ("1".equals(request.getParameter("flag")))
			out.print("  window.close();");
		out
				.print(new StringBuilder("  window.location='").append(
						webContext(request))
						.append("/editFunctionKey.do?resourceId=").append(
								resource.getId()).append("&parentResourceId=")
						.append(escapeJs(parentResourceId)).append("'").toString());
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	public ActionForward updateFunctionKey(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String logLevelId = request.getParameter("logLevelId");
		String parentResourceId = request.getParameter("parentResourceId");

		Resource resourceForm = resourceService
				.findResourceById(ParamUtils.getParameter(request, "id"));

		// Unlike updateResource, the type is not recomputed here, so the stored type is kept
		// unless copy changed it.
		copy(resourceForm, request);
		resourceForm.setLogLevel(resourceService.findLogLevelById(logLevelId));
		Resource parentResource = resourceService
				.findResourceById(parentResourceId);
		resourceForm.setParentResource(parentResource);
		resourceService.updateResource(resourceForm);

		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print(new StringBuilder("  alert('").append(TIP_SUCCESS).append(
				"');").toString());
		out.print("  window.opener.location.reload();");
		if ("1".equals(request.getParameter("flag")))
			out.print("  window.close();");
		out
				.print(new StringBuilder("  window.location='").append(
						webContext(request))
						.append("/editFunctionKey.do?resourceId=").append(
								resourceForm.getId())
						.append("&parentResourceId=").append(escapeJs(parentResourceId))
						.append("'").toString());
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	public ActionForward deleteFunctionKey(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// A one-element array is reused for delResources, and its element is always replaced by
		// the request id before use.
		String[] ids = new String[] { "11" };
		// A missing resourceId stays null, so the redirect URL then ends in "null" through
		// escapeJs.
		String resourceId = ParamUtils.getParameter(request, "resourceId", null);
		String id = ParamUtils.getParameter(request, "id", null);
		request.getParameter("parentResourceId");
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		// A record is deleted, and the success alert shown, only when a non-empty id is given; the
		// redirect to the edit page happens either way.
		if (null != id && !id.equals("")) {
			ids[0] = id;
			resourceService.delResources(ids);
			out.print(new StringBuilder("  alert('").append(TIP_SUCCESS)
					.append("');").toString());
		}

		out
				.print(new StringBuilder("  window.location='").append(
						webContext(request)).append("/editResource.do?resourceId=")
						.append(escapeJs(resourceId)).append("'").toString());
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

}
