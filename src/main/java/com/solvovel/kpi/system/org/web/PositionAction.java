/*
 * Struts dispatch controller for positions. It builds the shared form for a new or stored
 * position, saves a position with its assigned users, deletes positions, lists them by org, and
 * searches them within the login user's company scope. The form gets two user lists, the org's
 * users and the position's users, so the page can move users between them. savePosition rejects a
 * duplicate name for a new position with a browser alert, resolves the owning org, then hands over
 * to save, which chooses create or update by whether the ID is empty.
 */
package com.solvovel.kpi.system.org.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.message.UIRespose;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.service.IPositionService;
import com.solvovel.kpi.system.org.service.IUserService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.Position;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 职位管理控制器
 */
public class PositionAction extends BaseAction {

    /**
     * 注入positionService默认设置
     */
    private IPositionService positionService;

    /**
     * 注入组织业务对象访问默认设置
     */
    private IOrgService orgService;

    /**
     * 注入userService接口默认设置
     */
    private IUserService userService;

    public void setOrgService(IOrgService orgService) {
        this.orgService = orgService;
    }

    public void setPositionService(IPositionService positionService) {
        this.positionService = positionService;
    }

    public void setUserService(IUserService userService) {
        this.userService = userService;
    }

    /**
     * 保存职位信息
     */
    public ActionForward savePosition(ActionMapping mapping, ActionForm form, 
                HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        Position position = new Position();
        copy(position, request);
        
        // The duplicate-name check runs only when the ID is empty, so an existing position is
        // never checked here. A match writes a script that alerts and reloads the create form for
        // the same org, and returning null keeps Struts from forwarding.
        if (StringUtils.isEmpty(position.getId()) && positionService.checkName(position.getName(), position.getOrgId())) {
            response.setContentType("text/html;charset=utf-8");
            String url = super.webContext(request) + "/createPosition.do?orgId="
                    + URLEncoder.encode(String.valueOf(position.getOrgId()), "UTF-8");
            PrintWriter out = response.getWriter();
            out.print("<script>");
            out.print("  alert('已存在相同名称的记录!');");
            out.print("  window.location.href='" + url + "';");
            out.print("</script>");
            out.flush();
            out.close();
            return null;
        }
        
        Org org = null;
        String orgInfo = ParamUtils.getParameter(request, "orgInfo");
        
        // An orgInfo parameter, reduced by AddressHelper to its object ID, takes priority over the
        // position's own orgId. Either way, getOrg gives null for an empty ID.
        if (!StringUtils.isEmpty(orgInfo)) {
            AddressHelper helper = new AddressHelper(orgInfo);
            String orgId = helper.getObjectId();
            org = getOrg(orgId);
        } else {
            org = getOrg(position.getOrgId());
        }
        position.setOrg(org);

        save(position, request);
        // The ID is read after save, so any ID assigned during creation is part of the redirect to
        // the edit form.
        String url = "/editPosition.do?id=" + position.getId();
        UIRespose.addMessage(TIP_SUCCESS);
        return new ActionForward(url);
    }

    /**
     * For a new position, each posted userId is looked up and added to the position's user
     * collection before createPosition stores it. For an existing position, the raw ID array goes
     * to updatePosition unresolved.
     */
    private void save(Position position, HttpServletRequest request) {
        String[] ids = ParamUtils.getParameters(request, "userId");

        if (StringUtils.isEmpty(position.getId())) {
            User user = null;
            for (String id : ids) {
                user = userService.findUserById(id);
                position.getUser().add(user);
            }
            positionService.createPosition(position);

        } else {
            positionService.updatePosition(position, ids);
        }
    }

    /**
     * 添加职位信息
     */
    public ActionForward createPosition(ActionMapping mapping, ActionForm form, 
                    HttpServletRequest request, HttpServletResponse response) throws Exception {
        String orgId = ParamUtils.getParameter(request, "orgId");

        Org org = getOrg(orgId);
        Position position = new Position();

        // The org's users are copied into a list of candidates. A new position has no users yet,
        // so positionUserList is set to an empty list rather than left absent.
        List<User> orgUserList = new ArrayList<User>(org.getUsers());

        position.setOrg(org);

        request.setAttribute("orgUserList", orgUserList);
        request.setAttribute("positionUserList", new ArrayList());
        request.setAttribute("position", position);

        return new ActionForward("/web/system/org/position_form.jsp");
    }

    /**
     * 编辑职位信息
     */
    public ActionForward editPosition(ActionMapping mapping, ActionForm form, 
                    HttpServletRequest request, HttpServletResponse response) throws Exception {
        String id = ParamUtils.getParameter(request, "id");
        Position position = getPosition(id);

        // Both lists come from the stored position: the candidates from its org, and the assigned
        // users from the position itself.
        List<User> orgUserList = new ArrayList<User>(position.getOrg().getUsers());
        List<User> positionUserList = new ArrayList<User>(position.getUser());
    
        request.setAttribute("orgUserList", orgUserList);
        request.setAttribute("positionUserList", positionUserList);
        request.setAttribute("position", position);

        return new ActionForward("/web/system/org/position_form.jsp");
    }

    /**
     * 删除职位信息
     */
    public ActionForward delPosition(ActionMapping mapping, ActionForm form, 
                        HttpServletRequest request, HttpServletResponse response) throws Exception {
        String[] ids = ParamUtils.getParameters(request, "id");
        String orgId = ParamUtils.getParameter(request, "orgId");
        positionService.delPosition(ids);
    
        // listPosition reads the org from the id parameter, so the org ID is sent under that name.
        // The message and URL go to the base class refresh, and null is returned so Struts does no
        // forward of its own.
        String url = "/listPosition.do?id=" + URLEncoder.encode(String.valueOf(orgId), "UTF-8");
        super.refresh(request, response, TIP_SUCCESS, url);
        return null;
    }


    /**
     * 职位列表信息
     */
    public ActionForward listPosition(ActionMapping mapping, ActionForm form, 
    								HttpServletRequest request, HttpServletResponse response) throws Exception {
        // A fixed default org ID is used when none is sent; the list size is passed as its own
        // attribute beside the list.
        String orgId = ParamUtils.getParameter(request, "id", "OR1000000001");
        Org org = orgService.findById(orgId);

        List positionList=positionService.listPosition(orgId);

        request.setAttribute("positionList", positionList);
        request.setAttribute("size", positionList.size());
        request.setAttribute("orgId", orgId);
        request.setAttribute("org", org);
        return new ActionForward("/web/system/org/position_list.jsp");
    }

    /**
     * 根据查询条件查询当前登录用户所能查询的范围
     */
    public ActionForward searchPosition(ActionMapping mapping, ActionForm form, 
                HttpServletRequest request, HttpServletResponse response) throws Exception {
        // orgId is only echoed back to the page. The search scope is the sub-list of the login
        // user's sub company, not the requested org.
        String orgId = ParamUtils.getParameter(request, "id", "OR1000000001");
        String name = ParamUtils.getParameter(request, "name");

        User user = CommonLoginUser.getCurrentDefaultUserHolder();
        Org org = user.getOrg();

        List<OrgVo> queryScope = org.getSubCompany().getSubList();
        
        List<Position> positionList = positionService.searchPosition(name, queryScope);

        request.setAttribute("positionList", positionList);
        request.setAttribute("name", name);
        request.setAttribute("orgId", orgId);
        
        return new ActionForward("/web/system/org/position_list.jsp");
    
    }

    /**
     * 获取主键，根据主键得到相关的实例对象
     */
    private Org getOrg(String id) {
        // An empty or missing ID gives null without calling the service.
        if (!StringUtils.isEmpty(id)) {
            Org org = orgService.findOrgById(id);
            return org;
        }
        return null;
    }

    /**
     * 根据主键获取职位
     */
    private Position getPosition(String id) {
        // As in getOrg, an empty ID gives null without a lookup.
        if (!StringUtils.isEmpty(id)) {
            Position position = positionService.findPositionById(id);
            return position;
        }
        return null;
    }
}
