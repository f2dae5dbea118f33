/*
 * Struts dispatch actions for administering roles: creating and editing roles, deleting them,
 * drawing role trees, and granting resources and users to roles. Each action reads request
 * parameters through ParamUtils and calls the injected role, resource or admin-scope service. Most
 * actions then bind results as request attributes and forward to a JSP. The rest write a script or
 * refresh response themselves and return null. The editing flow runs createRole or editRole into
 * role_form.jsp, then saveRole, which forwards back to editRole; the grant and deprive actions
 * return to the matching view action.
 */
package com.solvovel.kpi.system.security.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.tree.MZTreeBuilder;
import com.solvovel.kpi.common.tree.XTreeBuilder;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.security.service.IAdminScopeService;
import com.solvovel.kpi.system.security.service.IResourceService;
import com.solvovel.kpi.system.security.service.IRoleService;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;
import com.solvovel.kpi.system.security.vo.Resource;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RoleAction extends BaseAction {
	
	/**
	 * Injected through its setter and null until then, so any action reached before injection
	 * fails with a NullPointerException on its first service call.
	 */
	private IRoleService roleService = null;
	
	public void setRoleService(IRoleService roleService) {
		this.roleService = roleService;
	}
	
	private IResourceService resourceService = null;
	/**
	 * Among the shown actions only editRole uses this service, to list the role's authorization
	 * policies.
	 */
	private IAdminScopeService adminScopeService;
	
	public void setResourceService(IResourceService resourceService) {
		this.resourceService = resourceService;
	}
	
	public void setAdminScopeService(IAdminScopeService adminScopeService) {
		this.adminScopeService = adminScopeService;
	}

	/**
	 * 添加一个角色
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward createRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The id names the parent role; the new, unsaved role is attached to it as a child.
		String id = ParamUtils.getParameter(request, "id");
		Role parent = roleService.findRoleById(id);
		Role role = new Role();
		role.setParent(parent);
		// The service's maximum priority for this id is raised by one, so if it returns 3 the new
		// role is given priority 4.
		int priority = this.roleService.findRoleMaxPriority(id);
		role.setPriority(priority+1);
		//绑定
		request.setAttribute("role", role);
		// The role_form.jsp form is shared: type "0" marks a new role here, and editRole sets "1"
		// for an existing one.
		request.setAttribute("type", "0");
		//forward
		String url = "/web/system/security/role/role_form.jsp";
		return new ActionForward(url);
	}
	
	
	
	/**
	 * 修改角色
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	
	public ActionForward editRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String id = ParamUtils.getParameter(request, "id");
		Role role = roleService.findRoleById(id);

		//绑定
		request.setAttribute("role", role);
		

		role.getType();
		// Fetches the role's authorization policies, passing the role org type code and the number
		// 40 through to the service unchanged.
		List adminList = adminScopeService.getAdminScopes(id,OrgType.ROLE.orgInt(),40);

		// Two parallel comma-separated strings are built, with one entry per policy in list order.
		StringBuffer adminScopeText = new StringBuffer();
		StringBuffer adminScopeId = new StringBuffer();
		for (int i = 0; i < adminList.size(); i++) { 
			AuthorizationPolicy auth = (AuthorizationPolicy) adminList.get(i);

			// A null resource class adds nothing to the text string, so that entry is left empty
			// between its commas.
			adminScopeText.append(auth.getReourceClass()==null?"":auth.getReourceClass()); 
			// Each id entry joins OrgType.ORG, the resource class and the resource with "!@!";
			// unlike the text string, a null class here is appended as "null".
			adminScopeId.append(OrgType.ORG).append("!@!").append(auth.getReourceClass()).append("!@!").append(auth.getReource()); 
			
			// A comma goes only between entries, so two policies give "a,b" with no trailing
			// comma, and an empty list leaves both strings empty.
			if (i != adminList.size() - 1){
				adminScopeText.append(",");
				adminScopeId.append(",");
			}
		}

		request.setAttribute("adminScopeText", adminScopeText.toString()); 
		// The StringBuffer itself is bound here, not its string, so the JSP sees its text through
		// toString when it renders it.
		request.setAttribute("adminScopeId", adminScopeId); 
		request.setAttribute("adminList", adminList); 
		
		
		
		request.setAttribute("type", "1");
		//forward
		String url = "/web/system/security/role/role_form.jsp";
		return new ActionForward(url);
	}

	
	/**
	 * 保存角色
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 */
	public ActionForward saveRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception{
		// The inherited copy fills the new role's fields from the request parameters; a non-empty
		// id among them makes save update an existing role instead of creating one.
		Role role = new Role();
		//对象属性赋值
		this.copy(role, request);
		
		String pId = ParamUtils.getParameter(request, "parentid");
		
		// The parent comes from the "parentid" parameter and must exist, because its name is read
		// on the next lines.
		Role parent = roleService.findRoleById(pId);
		role.setParent(parent);
		role.setParentName(parent.getName());
		save(role);
		// The role's id is appended to its stored path, so a path "1-5" and id 9 give "1-5-9".
		String fullPath = role.getFullPath() + "-" + role.getId();
		role.setFullPath(fullPath);
		
		//forward
		String url = "/editRole.do?id=" + role.getId();
		UIRespose.addMessage(TIP_SUCCESS);
		// Reloads the frame named ftree in the parent window so the role tree shows the new or
		// renamed role.
		UIRespose.addScript("window.parent.ftree.location.reload();");  //刷新树
		return new ActionForward(url);
	}

	
	/**
	 * 保存角色
	 * 
	 * @param role
	 */
	private void save(Role role) {
		// 判断是否已存在
		if (StringUtils.isEmpty(role.getId()))
			this.roleService.createRole(role);
		else {
			Role temp = this.roleService.findRoleById(role.getId());
			temp.setName(role.getName());
			temp.setPriority(role.getPriority());
			temp.setRemark(role.getRemark());
			temp.setScopes(role.getScopes());
			temp.setAddressScope(role.getAddressScope());
			this.roleService.updateRole(temp);
		}
	}
	
	/**
	 * 删除一个角色
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward deleteRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// roleId is the role to delete; pId is the role whose resource view is shown afterwards.
		String id = ParamUtils.getParameter(request, "roleId");
		String pId = ParamUtils.getParameter(request, "pId");
		this.roleService.deleteRole(id);
		//forward
		String url = super.webContext(request) + "/viewRoleResource.do?id=" + URLEncoder.encode(String.valueOf(pId), "UTF-8");
		
		// The response is written as an inline script that alerts, refreshes the tree and
		// navigates to viewRoleResource. A missing pId becomes the text "null" through
		// String.valueOf before encoding, and returning null tells Struts the response is
		// complete.
		response.setContentType("text/html;charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("  alert('" + TIP_SUCCESS + "');");
		out.print("  window.parent.ftree.location.reload();");  //刷新树
		out.print("  window.location.href='" + url + "';");
		out.print("</script>");
		out.flush();
		out.close();
		return null;
	}

	public ActionForward treeRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// jsFunc is passed unchanged into the generated tree script.
		String jsFunc = ParamUtils.getParameter(request, "jsFunc");
		List roleList = this.roleService.getMaxScopeRoot();
		request.setAttribute("multi", request.getParameter("multi"));
		// The roles from getMaxScopeRoot feed the MZTreeBuilder script; addressTreeRole builds its
		// tree from the same roles with XTreeBuilder.
		request.setAttribute("treeJS", new MZTreeBuilder(roleList, jsFunc, null, false).build());
		String url = "/web/system/security/role/role_tree.jsp";
		return new ActionForward(url);
	}
	
	public ActionForward addressTreeRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String jsFunc = ParamUtils.getParameter(request, "jsFunc");
		List roleList = this.roleService.getMaxScopeRoot();
		String treeJs = XTreeBuilder.build(roleList, jsFunc, null);
		request.setAttribute("multi", request.getParameter("multi"));
		request.setAttribute("treeJS", treeJs);
		String url = "/web/system/dlg/address_role_tree.jsp";
		return new ActionForward(url);
	}

	

	public ActionForward viewRoleResource(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String id = ParamUtils.getParameter(request, "id");
		Role role = null;
		// With no id, the service's default role is shown instead.
		if(StringUtils.isEmpty(id)) {
			role = roleService.getDefaultResourceView();
		} else {
			role = roleService.findRoleById(id);
		}
		// The list starts with the role's Resource objects, then the loop appends each one's
		// trimmed id, so a role with two resources gives four entries.
		List resourceList = new ArrayList(role.getResourceSet());
		Iterator iter = role.getResourceSet().iterator();
		while(iter.hasNext()) {
			resourceList.add(((Resource)iter.next()).getId().trim());
		}
		// The resource tree root is looked up by a fixed id.
		Resource resourceRoot = this.resourceService.findResourceById("OR1000000001");
		//绑定列表
		request.setAttribute("role", role);
		request.setAttribute("resourceList", resourceList);
		request.setAttribute("resourceRoot", resourceRoot);
		// canEdit is evaluated by the service for this role and bound for the JSP.
		request.setAttribute("canEdit", roleService.canEdit(role));
		//forward
		String url = "/web/system/security/role/role_resource.jsp";
		return new ActionForward(url);
	}

	public ActionForward addressListChildRole(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		//传递参数
		String id = ParamUtils.getParameter(request, "id", "1");
		// The list holds the selected role first, then the roles listRolesById returns; a missing
		// id defaults to "1".
		List childList = new ArrayList();
		childList.add(this.roleService.findRoleById(id));
		childList.addAll(this.roleService.listRolesById(id));
		//绑定列表
		request.setAttribute("list", childList);
		//forward
		return new ActionForward("/web/system/dlg/org_options.jsp");
	}

	public ActionForward viewRoleUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Defaults to role "1" when no id is sent.
		String id = ParamUtils.getParameter(request, "id", "1");
		Role role = roleService.findRoleById(id);
		List userList = this.roleService.findUserByRole(id);
		
		//绑定
		request.setAttribute("userList", userList);
		request.setAttribute("role", role);
		request.setAttribute("canEdit", roleService.canEdit(role));
		//forward
		String url = "/web/system/security/role/role_user.jsp";
		return new ActionForward(url);
	}

	public ActionForward grantResource(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String roleId = ParamUtils.getParameter(request, "roleId");
		// Every checked "rid" value is collected and handed to the service with the role id.
		String[] ids = ParamUtils.getParameters(request, "rid");
		
		this.roleService.grantResource(ids, roleId);
		//forward
		String url = "/viewRoleResource.do?id=" + roleId;
		// refresh writes the success message and a redirect to the role's resource view; null
		// means no forward follows.
		super.refresh(request, response, TIP_SUCCESS, url);
		return null;
	}

	public ActionForward grantRoleUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String userInfo = ParamUtils.getParameter(request, "userInfo");
		String roleId = ParamUtils.getParameter(request, "roleId");
		// userInfo is passed to the service as one raw string, with no parsing here.
		this.roleService.grantRoleUser(userInfo, roleId);
		String url = "/viewRoleUser.do?id=" + roleId;
		super.refresh(request, response, TIP_SUCCESS, url);
		return null;
	}

	public ActionForward depriveRoleUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String roleId = ParamUtils.getParameter(request, "roleId");
		// Each checked "uid" is removed from the role in one service call.
		String[] uids = ParamUtils.getParameters(request, "uid");
		
		roleService.depriveUser(uids, roleId);
		String url = "/viewRoleUser.do?id=" + roleId;
		super.refresh(request, response, TIP_SUCCESS, url);
		return null;
	}

	public ActionForward listContorlDomain(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String roleId = ParamUtils.getParameter(request, "roleId");
		String resourceId = ParamUtils.getParameter(request, "resourceId");
		Resource resource = resourceService.findResourceById(resourceId);
		Role role = roleService.findRoleById(roleId);
		// The role's own resources and its parent's resources are bound as separate lists, so
		// role.getParent() must be non-null here.
		List<Resource> domailList = new ArrayList(role.getResourceSet());
		request.setAttribute("domailList", domailList);
		request.setAttribute("parentDomailList", new ArrayList(role.getParent().getResourceSet()));
		request.setAttribute("resource", resource);
		request.setAttribute("role", role);
		request.setAttribute("canEdit", roleService.canEdit(role));
		String url = "/web/system/security/role/role_contorl_form.jsp";
		return new ActionForward(url);
	}

	public ActionForward saveContorlDomain(ActionMapping mapping, ActionForm form, 
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String[] rids = ParamUtils.getParameters(request, "rid");
		String[] tempIds = ParamUtils.getParameters(request, "tempIds");
		String roleId = ParamUtils.getParameter(request, "roleId");
		// The rid and tempIds arrays are passed as sent, with no checks here.
		this.roleService.saveContorlDomain(roleId, rids ,tempIds);
		// Closes the dialog window and refreshes its opener with the success message.
		super.closeWindowAndRefreshParent(request, response, TIP_SUCCESS);
		return null; 
	}
	
}
