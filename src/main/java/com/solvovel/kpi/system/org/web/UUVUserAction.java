/*
 * Struts controller for the change records of an org's users. It lists change logs and
 * user-relation records together, shows one record's details on a page chosen by its operation
 * code, applies a record with an effective date, and starts an initialisation of common user info.
 * getRemarkInfo and doSync both take a logID and an operateCode, and logID must be an integer
 * string because both parse it with Integer.parseInt.
 */
package com.solvovel.kpi.system.org.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.service.IUUVUserService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.UUVUser;
import com.solvovel.kpi.system.org.vo.UserCommInfo;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.ParamUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UUVUserAction extends BaseAction {

    private IUUVUserService uuvUserService;

    private IOrgService orgService;

    public void setUuvUserService(IUUVUserService uuvUserService) {
        this.uuvUserService = uuvUserService;
    }

    public void setOrgService(IOrgService orgService) {
        this.orgService = orgService;
    }

    /**
     * 显示当前组织的变更记录
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward listUUVUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Change logs come first, then relation records, merged into one list for the page; the
        // default org ID is used when no orgID parameter is sent.
        String orgID = ParamUtils.getParameter(request, "orgID", "OR1000000001");
        List<UUVUser> list = new ArrayList<UUVUser>();
        list.addAll(this.uuvUserService.listUserChangeLogs(orgID));
        list.addAll(uuvUserService.listUserRelations(orgID));
        request.setAttribute("uuvUserList", list);
        request.setAttribute("org", orgService.findById(orgID));
        return new ActionForward("/web/system/org/UUVUser_list.jsp");
    }

    /**
     * 查询明细信息
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward getRemarkInfo(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String logID = ParamUtils.getParameter(request, "logID");
        String operateCode = ParamUtils.getParameter(request, "operateCode");

        // The codes below are distinct, so at most one branch runs. An unmatched code leaves the
        // title empty and sets no detail attributes.
        String title = "";
        String remark = "";

        // Code 0 compares the user's stored common info (before) with the change log's values
        // (after): name, account name, SAP ID and email are copied into a new UserCommInfo.
        if (operateCode.equals("0")) {
            title = "公共信息更新";
            UUVUser userChangeLog = uuvUserService.findChangeLog(Integer
                    .parseInt(logID));
            UserCommInfo before = uuvUserService.findUserCommonInfo(userChangeLog
                    .getUserId());
            UserCommInfo after = new UserCommInfo();
            after.setName(userChangeLog.getChsName());
            after.setLogonId(userChangeLog.getAccountName());
            after.setMss(userChangeLog.getSapId());
            after.setEmail(userChangeLog.getEmail());
            request.setAttribute("before", before);
            request.setAttribute("after", after);
        }
        // Codes 1 and 2 share a branch that shows only the user's name, looked up from the log's
        // user ID.
        if (operateCode.equals("1") || operateCode.equals("2")) {
            title = "删除";
            UUVUser userChangeLog = uuvUserService.findChangeLog(Integer
                    .parseInt(logID));
            request.setAttribute("name", uuvUserService.findUserCommonInfo(
                    userChangeLog.getUserId()).getName());
        }
        // Code 5 reads the AFTER side of the relation, which holds the added identity, and shows
        // the user's name and the org's full path name.
        if (operateCode.equals("5")) {
            title = "新增身份";
            UUVUser uuvUser = uuvUserService.findRelation(Integer
                    .parseInt(logID), "AFTER");
            Org org = orgService.findById(uuvUser.getOrgId());
            UserCommInfo userInfo = uuvUserService.findUserCommonInfo(uuvUser
                    .getUserId());
            request.setAttribute("name", userInfo.getName());
            request.setAttribute("orgName", org.getFullPathName());
        }
        // Code 6 reads both sides of the relation to show the old and new org paths of a transfer.
        if (operateCode.equals("6")) {
            title = "部门调动";
            UUVUser before = uuvUserService.findRelation(Integer
                    .parseInt(logID), "BEFORE");
            UUVUser after = uuvUserService.findRelation(Integer
                    .parseInt(logID), "AFTER");
            request.setAttribute("name", uuvUserService.findUserCommonInfo(
                    after.getUserId()).getName());
            request.setAttribute("beforeOrgName", orgService.findById(
                    before.getOrgId()).getFullPathName());
            request.setAttribute("orgName", orgService.findById(
                    after.getOrgId()).getFullPathName());
        }
        // Code 7 compares the priority values of the BEFORE and AFTER relation records.
        if (operateCode.equals("7")) {
            title = "更新排序";
            UUVUser before = uuvUserService.findRelation(Integer
                    .parseInt(logID), "BEFORE");
            UUVUser after = uuvUserService.findRelation(Integer
                    .parseInt(logID), "AFTER");
            request.setAttribute("beforePriority", before.getPriority());
            request.setAttribute("afterPriority", after.getPriority());
        }
        // Code 8 mirrors code 5 but reads the BEFORE side, since the identity no longer exists
        // afterwards.
        if (operateCode.equals("8")) {
            title = "删除身份";
            UUVUser uuvUser = uuvUserService.findRelation(Integer
                    .parseInt(logID), "BEFORE");
            Org org = orgService.findById(uuvUser.getOrgId());
            UserCommInfo userInfo = uuvUserService.findUserCommonInfo(uuvUser
                    .getUserId());
            request.setAttribute("name", userInfo.getName());
            request.setAttribute("orgName", org.getFullPathName());
        }
        request.setAttribute("title", title);
        request.setAttribute("operateCode", operateCode);
        // The date is today's date formatted by DateUtils, not a value from the record.
        request.setAttribute("date", DateUtils.dateToString10(new Date()));
        return new ActionForward("/web/system/org/calendar.jsp");
    }

    /**
     * 同步
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward doSync(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String logID = ParamUtils.getParameter(request, "logID");
        String operateCode = ParamUtils.getParameter(request, "operateCode");
        String effectDate = ParamUtils.getParameter(request, "effectDate");
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric logID, so in
        // that case the sync is never called.
        uuvUserService.doSync(Integer.parseInt(logID), effectDate, operateCode);
        // orgID is read again from this request, so the caller must send it for the forward to
        // return to the right org's list.
        return new ActionForward("/listUUVUser.do?orgID="
                + URLEncoder.encode(String.valueOf(ParamUtils.getParameter(request, "orgID")), "UTF-8"));
    }

    /**
     * 初始化公共信息
     */
    public ActionForward initCommonInfo(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Null is returned after the service call, so Struts forwards to no page.
        uuvUserService.initCommonInfo();
        return null;
    }
}
