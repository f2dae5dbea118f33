/*
 * Struts controller whose single action, listLog, only returns null, so Struts performs no forward
 * for it.
 */
package com.solvovel.kpi.system.org.web;

import com.solvovel.kpi.base.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UUVOrgAction extends BaseAction {

    public ActionForward listLog(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        return null;
    }

}
