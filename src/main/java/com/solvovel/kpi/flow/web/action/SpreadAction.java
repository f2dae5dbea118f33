/*
 * Struts actions for dispatching worklist items to other users and for the list of dispatched
 * items. spread hands selected items to chosen users. listSpread and changeSpread show the current
 * user's dispatched items filtered by status. changeSpread and changeSpreadStatus mark items read
 * by moving status 11 to 12 with a completion date. openSpread forwards to the dispatch page
 * recorded in the view dictionary for a node. Actions either forward to a JSP or write text or
 * script straight to the response and return null.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.ISpreadService;
import com.solvovel.kpi.flow.service.IViewDictionaryService;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SpreadAction extends WorklistAction {

    /**
     * Filled through the overridden setter below.
     */
    private ISpreadService spreadService;

    @Override
    public void setSpreadService(ISpreadService spreadService) {
        this.spreadService = spreadService;
    }

    /**
     * 工作项派单
     */
    public ActionForward spread(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        String ids = ParamUtils.getParameter(request, "ids"); //工作项id
        String spreadUserIds = ParamUtils.getParameter(request, "spreadUserId"); //派单人员ids


        // AddressHelper parses the raw user parameter, and its getObjectId gives a comma-separated
        // id string. With ids "a,b" and two users, the service gets two item ids and two user ids
        // together in one call.
        AddressHelper a=new AddressHelper(spreadUserIds);
        String []worklistItemId=ids.split(",");

        String[] spreadUserId=a.getObjectId().split(",");

        spreadService.spread(worklistItemId,spreadUserId);

        // The content type is set before getWriter so the writer encodes the Chinese success text
        // in UTF-8.
        response.setContentType("text/html; charset=utf-8");

        PrintWriter out = response.getWriter();
        out.print(TIP_SUCCESS);
        out.flush();
        out.close();
        return null;
    }

    /**
     * 派单列表
     */

    public ActionForward listSpread(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

       // A missing or non-numeric status becomes -1 and is passed to the service unchanged. It is
       // stored as a string for the JSP.
       int status=ParamUtils.getIntParameter(request, "status",-1);

       List list=worklistItemService.listSpreadWorklistByStatus(CommonLoginUser.getCurrentUserDefaultId(), status);

       request.setAttribute("status", status+"");
       request.setAttribute("list", list);

        return new ActionForward("/flow/rec/spread_list.jsp");
    }

    public ActionForward changeSpread(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        String wids=ParamUtils.getParameter(request, "wids","");   //工作项id集合
        // Unlike spread, these ids are separated by semicolons, for example "w1;w2".
        String id[]=wids.split(";");
        WorklistItem wi=null;
        for(String wid:id) {
            wi=worklistItemService.getWorklistItem(wid);
            // Only items that exist and are still at status 11 change, so repeating the request
            // leaves already-read items and their completion dates as they are.
            if(wi!=null&&wi.getStatus()==11) {
                wi.setStatus(12);
                wi.setCompDate(new Date());
                worklistItemService.updateWorklistItem(wi);
            }

        }

        String flgReloadPage=ParamUtils.getParameter(request, "flgReloadPage","");    //是否需要重新刷新父页面
        // When the flag is "1", the page gets a script that alerts that reading is finished and
        // reloads the parent window. Otherwise the action shows the same list as listSpread.
        if("1".equals(flgReloadPage)) {
            response.setContentType("text/html; charset=utf-8");
            PrintWriter out = response.getWriter();
            out.print("<script>");
            out.print("alert('已阅完毕');");
            out.print("parent.window.location.reload();");     //刷新父页面
            out.print("</script>");
            out.flush();
            out.close();
            return null;
        }

        int status=ParamUtils.getIntParameter(request, "status",-1);

        List list=worklistItemService.listSpreadWorklistByStatus(CommonLoginUser.getCurrentUserDefaultId(), status);

        request.setAttribute("status", status+"");
        request.setAttribute("list", list);

        return new ActionForward("/flow/rec/spread_list.jsp");
     }

    public ActionForward changeSpreadStatus(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        String wid=ParamUtils.getParameter(request, "wid","");    //工作项id
        // This status comes from the request, not from the stored item. When the parameter is
        // absent the default is 11, so the item is marked read. Any other value skips the update
        // but still returns the details.
        int status=ParamUtils.getIntParameter(request, "status",11);
        String msg="";
        WorklistItem wi=worklistItemService.getWorklistItem(wid);
        if(status==11) {
            wi.setStatus(12);
            wi.setCompDate(new Date());
            worklistItemService.updateWorklistItem(wi);
        }
        // The reply is four values joined by ";": boId, srcHandler after StringUtils.isNull,
        // nodeCode and batch. An example is "B1;u2;N3;5".
        msg+=wi.getBoId()+";";
        msg+=StringUtils.isNull(wi.getSrcHandler())+";";
        msg+=wi.getNodeCode()+";";
        msg+= wi.getBatch(); //批次号

        PrintWriter out = response.getWriter();
        out.print(msg);
        out.flush();
        out.close();

        return null;
    }

    public ActionForward openSpread(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        ParamUtils.getParameter(request, "boId ");
        String nodeCode=ParamUtils.getParameter(request, "nodeCode");
        // Both services here are fetched by bean name from Spring instead of through injected
        // fields.
        IFlowService flowService=(IFlowService)SpringHelper.getBean("flowService");
        FlwNode node=flowService.getNode(nodeCode);
        ViewDictionary vd=null;
        // A failed view lookup is only logged, and vd then stays null.
        try {
            IViewDictionaryService viewDictionaryService=(IViewDictionaryService)SpringHelper.getBean("viewDictionaryService");
            vd=viewDictionaryService.findViewDictionaryById(node.getViewId());
        } catch (Exception e) {
           logger.error("openSpread.do失败!没有找到视图地址!",e);
        }
        // The forward path is the spread URL stored in the view dictionary entry of the node's
        // view.
        return new ActionForward(vd.getSpreadUrl());
    }
}
