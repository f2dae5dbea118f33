/*
 * Struts dispatch controller for the groups of an organisation. It prepares a blank or loaded
 * Group for the shared form page, saves posted input as a create or an update, deletes groups in
 * bulk, and lists one org's groups. Services are set through setters and must be in place before
 * any action runs. Views get their data as request attributes named group, groupList and org. The
 * create, delete and list actions fall back to a fixed default org ID when no orgId parameter is
 * sent.
 */
package com.solvovel.kpi.system.org.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.service.IGroupService;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.Group;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 定义Group管理控制器
 */
public class GroupAction extends BaseAction {

	/**
	 * Spring注入Group业务对象访问默认
	 */
	private IGroupService groupService;
	
    /**
     * 注入组织业务对象访问默认设置
     */
    private IOrgService orgService;

	public void setGroupService(IGroupService groupService) {
		this.groupService = groupService;
	}

	public void setOrgService(IOrgService orgService) {
        this.orgService = orgService;
    }
    
	/**
	 *添加组
     *@param mapping Struts请求跳转访问路径
     *@param form
     *@param request
     *@param response
     *@return
     *@throws Exception
	 */
	public ActionForward createGroup(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
	    //获取部门ID参数
		String orgId = ParamUtils.getParameter(request, "orgId", "OR1000000001");
		//获取默认树部门信息
		Org org = orgService.findById(orgId);
		// The new group carries only its org, so the form shows an empty group bound to the chosen
		// org, and its empty ID later tells saveGroup to create rather than update.
		Group group = new Group();
		group.setOrg(org);
		
		request.setAttribute("group", group);
		
		String url = "/web/system/org/group_form.jsp";
		return new ActionForward(url);
	}
	
	/**
	 * 编辑修改组
     *@param mapping
     *@param form
     *@param request
     *@param response
     *@return
     *@throws Exception
	 */
	public ActionForward editGroup(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response) throws Exception {
	  //获取组ID参数
        String id = ParamUtils.getParameter(request, "id");
       // 查询组信息
        Group group = groupService.findGroupById(id);
        request.setAttribute("group", group);
        return new ActionForward("/web/system/org/group_form.jsp");
	}
	
	/**
	 *保存组信息
     *@param mapping
     *@param form
     *@param request
     *@param response
     *@return
     *@throws Exception
	 */
	public ActionForward saveGroup(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
	    Group group = new Group();
        // copy fills the fresh Group from request parameters, so any field that is not posted
        // keeps its default value.
        copy(group, request);
        // An empty ID, as on a form built by createGroup, means create; any other ID, as on a form
        // built by editGroup, means update.
        if (StringUtils.isEmpty(group.getId())) {
            groupService.createGroup(group);
        } else {
            groupService.updateGroup(group);
        }
        
        // The ID is read only after the service call, so any ID assigned to a new group while it
        // is created ends up in the redirect back to its edit form.
        String url = "/editGroup.do?id=" + group.getId();
        UIRespose.addMessage(TIP_SUCCESS);
        return new ActionForward(url);
	}
			
	/**
	 *删除组信息
     *@param mapping
     *@param form
     *@param request
     *@param response
     *@return
     *@throws Exception
	 */
	public ActionForward delGroup(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
	    //获取组ID
		String[] ids = ParamUtils.getParameters(request, "id");
		//获取组织机构ID
		String orgID = ParamUtils.getParameter(request, "orgId", "OR1000000001");
		groupService.delGroup(ids);
		// The browser follows this URL itself, so it is prefixed with the web context, unlike the
		// context-relative ActionForward paths. String.valueOf turns a null org ID into the text
		// null instead of failing inside encode.
		String url = webContext(request) + "/listGroup.do?orgId=" + URLEncoder.encode(String.valueOf(orgID), "UTF-8");
		
		// The reply is a small script that shows the success tip and then loads the org's group
		// list; null is returned because the response is already written and no Struts forward may
		// follow.
		response.setContentType("text/html;charset=utf-8");
        PrintWriter out = response.getWriter();
        out.print("<script>");
        out.print("  alert('" + TIP_SUCCESS + "');");
        out.print("  window.location.href='" + url + "';");
        out.print("</script>");
        out.flush();
        out.close();
        return null;
	}
		
	
	
	/**
	 *URL:/listGroup.do?orgId=组织ID
	 *组列表信息
	 */
	public ActionForward listGroup(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
	    //获取部门ID参数
	    String orgId = ParamUtils.getParameter(request, "orgId", "OR1000000001");
	    //获取部门信息
	    Org org = orgService.findById(orgId);
		// The list is keyed by the same org ID whose Org is stored next to it, so the list page
		// can name the org it shows.
		List groupList = groupService.listGroupById(orgId);
		request.setAttribute("groupList", groupList);
		request.setAttribute("org", org);
		String url = "/web/system/org/group_list.jsp";
		return new ActionForward(url);
	}
	
	/**
	 * 获取组的详细信息
	 *@param mapping
     *@param form
     *@param request
     *@param response
     *@return
     *@throws Exception
	 */
	public ActionForward getDetails(ActionMapping mapping, ActionForm form,
	    HttpServletRequest request, HttpServletResponse response) throws Exception {
        //group 查询ID
        String id=ParamUtils.getParameter(request,"id");
        // This loads the same record as editGroup but forwards to a separate details page instead
        // of the form.
        Group group=groupService.findGroupById(id);

        request.setAttribute("group",group);

		String  url="/web/system/org/group_details.jsp";
		return new ActionForward(url);
    }
}
