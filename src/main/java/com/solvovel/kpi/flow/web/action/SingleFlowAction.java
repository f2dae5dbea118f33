package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.util.ParamUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 描述：单流程处理
 */
public class SingleFlowAction extends BaseFlowAction {

    public ActionForward deleteRecFlow(ActionMapping mapping, ActionForm form,
                                       HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException, ServiceException, DaoException {
        String[] ids = request.getParameterValues("selectrow");
        recFlowService.deleteFlowInstance(ids);
        refresh(request, response, TIP_SUCCESS);
        return null;
    }

    public ActionForward archiveRecFlow(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response)
            throws IOException {

        return null;
    }

    public ActionForward listFlowsByBusi(ActionMapping mapping, ActionForm form,
                                         HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String busiId = ParamUtils.getParameter(request, "busiId");
        List<FlwFlow> flows = flowService.findFlowByOrgId(null, busiId);
        request.setAttribute("flows", flows);
        request.setAttribute("busiId", busiId);
        return new ActionForward("/flow/dlg/flow_select_list.jsp");
    }
}
