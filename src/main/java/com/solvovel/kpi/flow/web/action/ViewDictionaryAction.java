/*
 * Struts actions that maintain view dictionary entries, grouped by business. listViewDictionary
 * shows the entries of one business. showViewDictionary fills the edit form. saveViewDictionary
 * creates or updates an entry and answers with a script that returns to the form.
 * delViewDictionary removes the selected entries and goes back to the list. The list and form
 * pages both receive every business from the inherited busiService.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IViewDictionaryService;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.BeanUtils;
import com.solvovel.kpi.util.ParamUtils;
import com.solvovel.kpi.util.StringUtils;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewDictionaryAction extends BaseFlowAction {
  private IViewDictionaryService viewDictionaryService;
  @Override
  public void setViewDictionaryService(IViewDictionaryService viewDictionaryService) {
      this.viewDictionaryService=viewDictionaryService;
  }

  public ActionForward listViewDictionary(ActionMapping mapping,ActionForm form,
            HttpServletRequest request,HttpServletResponse response) throws Exception{
      String busi=ParamUtils.getParameter(request,"busi","");
      // This object carries only the chosen busi, so the list page can redisplay the filter. An
      // empty busi is passed on as "" rather than null.
      ViewDictionary viewDictionary=new ViewDictionary();
      viewDictionary.setBusi(busi);

      List list=viewDictionaryService.listViewDictionaryByBusi(busi);

      List busiList=busiService.listBusis();
      request.setAttribute("viewDictionary",viewDictionary);
      request.setAttribute("busi",busi);
      request.setAttribute("busiList",busiList);
      request.setAttribute("viewDictionaryList",list);
      return new ActionForward("/flow/viewDictionary/list.jsp");
  }

  public ActionForward saveViewDictionary(ActionMapping mapping,ActionForm form,
          HttpServletRequest request,HttpServletResponse response) throws Exception{

      ViewDictionary viewDictionaryForm=new ViewDictionary();
      ViewDictionary viewDictionary=null;
      // copy is given the fresh object and the request. The id read right after it decides whether
      // this is a create or an update.
      copy(viewDictionaryForm,request);
      String id=viewDictionaryForm.getId();
      // With an empty id the submitted object itself is created and used for the redirect. With an
      // id, the stored entry is loaded, copied together with the submitted one, and then updated.
      if(StringUtils.isEmpty(id)) {
          viewDictionaryService.createViewDictionary(viewDictionaryForm);
          viewDictionary=viewDictionaryForm;
      } else {
          viewDictionary=viewDictionaryService.findViewDictionaryById(id);
          BeanUtils.copy(viewDictionary,viewDictionaryForm);
          viewDictionaryService.updateViewDictionary(viewDictionary);
      }
      response.setContentType("text/html;charset=utf-8");
      PrintWriter out = response.getWriter();
      out.print("<script>");
      out.print("  alert('"+TIP_SUCCESS+"');");
      out.print("  window.opener.location.reload();");
      // Flag "1" adds window.close(), but the redirect below is still written after it.
      if("1".equals(request.getParameter("flag"))) {
          out.print("  window.close();");
      }
      // The script reloads the opener and then moves this window to the show action for the saved
      // id.
      out.print("  window.location='"+request.getContextPath()+"/showViewDictionary.do?id="+viewDictionary.getId()+"'");
      out.print("</script>");
      out.flush();
      out.close();
      return null;
  }

  public ActionForward showViewDictionary(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
        String id=ParamUtils.getParameter(request,"id");
        // When there is no id parameter, an id set as a request attribute is used, so the form can
        // also be reached by a forward.
        if(StringUtils.isEmpty(id)) {
            id=(String)request.getAttribute("id");
        }
      ViewDictionary viewDictionary=null;
      viewDictionary=new ViewDictionary();
      // An empty id leaves a blank entry for a new record. Handling types are then listed for that
      // entry's busi.
      if(!StringUtils.isEmpty(id)) {
          viewDictionary=viewDictionaryService.findViewDictionaryById(id);
      }
      List busiList=busiService.listBusis();
      IFlowService flowService=(IFlowService)SpringHelper.getBean("flowService");
      List handleTypewayList=flowService.listHandleTypeways(viewDictionary.getBusi());
      request.setAttribute("busiList",busiList);
      request.setAttribute("handleTypewayList",handleTypewayList);
      request.setAttribute("viewDictionary",viewDictionary);
      return new ActionForward("/flow/viewDictionary/form.jsp");
  }

  public ActionForward delViewDictionary(ActionMapping mapping,ActionForm form,
          HttpServletRequest request,HttpServletResponse response) throws Exception{
      // Several ids may be given. After deletion the request is forwarded to the list action
      // rather than to a JSP.
      String []ids=ParamUtils.getParameters(request,"id");
      viewDictionaryService.delViewDictionary(ids);
      return new ActionForward("/listViewDictionary.do");
  }

}
