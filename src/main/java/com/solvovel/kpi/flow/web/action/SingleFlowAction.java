/*
 * Struts dispatch actions for stored flow instances. deleteRecFlow removes the selected instances.
 * archiveRecFlow moves each selected instance's business object to the root node of its flow.
 * listFlowsByBusi loads the flows of a business for a selection dialog. The two update actions
 * write their answer through refresh and return null. The listing action forwards to a JSP. All
 * three use service and helper fields inherited from BaseFlowAction.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.RecFlow;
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

    /**
     * The ids come from the "selectrow" check boxes and are deleted in a single service call.
     * Returning null tells Struts not to forward, because refresh has already written the
     * response.
     */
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
            throws Exception {
        // 归档：业务对象从当前环节转移到结束环节
        String[] ids = request.getParameterValues("selectrow");
        for (String id : ids) {
            RecFlow recFlow = recFlowService.findById(id);
            // Every node of the instance's flow is checked, and a transfer is made for each node
            // whose isRootNode is true. The start point is the target node of the last recorded
            // step, so one selected id with one root node gives one transfer labelled "归档".
            for (FlwNode node : flowService.getFlow(recFlow.getFlowCode()).getNodeSet()) {
                if (node.isRootNode()) {
                    flowHelper.transfer(recFlow.getLastRecNode().getToNode(), node.getNodeCode(),
                            new String[] { recFlow.getBoId() }, "归档");
                }
            }
        }
        refresh(request, response, TIP_SUCCESS);
        return null;
    }

    public ActionForward listFlowsByBusi(ActionMapping mapping, ActionForm form,
                                         HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String busiId = ParamUtils.getParameter(request, "busiId");
        // The first argument is passed as null, so only busiId is given to the lookup.
        List<FlwFlow> flows = flowService.findFlowByOrgId(null, busiId);
        request.setAttribute("flows", flows);
        // busiId is echoed back so the dialog page can keep using the business it was opened for.
        request.setAttribute("busiId", busiId);
        return new ActionForward("/flow/dlg/flow_select_list.jsp");
    }
}
