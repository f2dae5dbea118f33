/*
 * Serves the Struts requests for one record batch: saving per-route deadline limits, deleting the
 * batch or records in it, listing its logs and records for JSP dialogs, and starting flows for
 * chosen organisation objects. Each handler reads request parameters and calls the inherited
 * batch, log and reminder services or the "flowHelper" bean. It then either forwards to a JSP or
 * answers through the inherited refresh or closeWindow helpers or a hand-written script. Deadline
 * saving branches on the "sign" parameter, and both branches persist the batch once with
 * updateBatch after their loop.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.exception.BaseException;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.MsgException;
import com.solvovel.kpi.base.exception.ValidateException;
import com.solvovel.kpi.flow.util.FlowDatetimeUtil;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RecBatchAction extends BaseFlowAction {
	/**
	 * Pattern used by both deadline branches to parse the route date fields, so submitted values
	 * must include seconds.
	 */
	private static final String DATE_FORMATE = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Loads the batch by batchId, gathers every route of its flow, then adds or updates limits,
	 * and writes a script that alerts success and redirects to the worklist with the monitor and
	 * batch ids. Returning null tells Struts not to forward, because the response is already
	 * written.
	 */
	public ActionForward addRecBatchLimit(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException,
			Exception {
		String batchId = request.getParameter("batchId");
		// 标志有该参数来区分当点击从添加的页面点击保存 1：修改保存 空：添加保存
		String updateOrCreateSign = request.getParameter("sign");

		RecBatch recBatch = (RecBatch) recBatchService.findBatch(batchId);
		FlwFlow flwFlow = recBatch.getMonitor().getFlow();
		Set nodeSet = flwFlow.getNodeSet();
		// Routes are only used by the add branch but are gathered either way.
		List routeList = getRouteList(nodeSet);// 获取路由

		// A missing or empty "sign" means a first save from the add page; any other value edits
		// the batch's existing limits.
		if (updateOrCreateSign == null || updateOrCreateSign.equals("")) {
			addLimitDate(routeList, request, flwFlow, recBatch);
		} else {
			updateLimitDate(request, recBatch);
		}
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.print("<script>");
		out.print("alert('" + this.TIP_SUCCESS + "');");
		out.print("location.href = " + "\"" + request.getContextPath()
				+ "/listWorklistForRecBatch.do?monitorId="
				+ recBatch.getMonitor().getId() + "&id=" + batchId + "\"");
		out.print("</script>");
		out.flush();
		out.close();

		return null;
	}

	/**
	 * Deletes the batch given by "id", then returns to the monitor page of "monitorId" with the
	 * extra parameters from getUrlPara.
	 */
	public ActionForward deleteBatch(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception, DaoException {
		String id = request.getParameter("id");
		String monitorId = request.getParameter("monitorId");
		recBatchService.deleteBatch(id);
		refresh(request, response, this.TIP_SUCCESS, "/watchMonitor.do?id="
				+ monitorId + this.getUrlPara(request));
		return null;
	}

	/**
	 * Puts the batch's start logs, the batch, its monitor id and its flow's business object into
	 * request attributes for the single-flow dialog.
	 */
	public ActionForward listFlowSingle(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String batchId = request.getParameter("batchId");

		List<RecBatchLog> batchLogs = recBatchLogService
				.listRecBatchLogs(batchId);
		RecBatch batch = recBatchService.findBatch(batchId);

		request.setAttribute("monitorId", batch.getMonitor().getId());
		request.setAttribute("batchLogs", batchLogs);
		request.setAttribute("recBatch", batch);
		request.setAttribute("busi", batch.getMonitor().getFlow().getCommBusi());

		return new ActionForward("/flow/monitor/dlg/single_flow_orgvo_list.jsp");
	}

	/*
	 * 查看批次里面的bo
	 */
	public ActionForward listbosInBatch(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, IllegalAccessException {
		String batchId = request.getParameter("batchId");
		// With an empty batchId no lookup is made, and the JSP gets neither "recBatch" nor
		// "recFlows".
		if (!StringUtils.isEmpty(batchId)) {
			RecBatch batch = recBatchService.findBatch(batchId);
			request.setAttribute("recBatch", batch);
			request.setAttribute("recFlows", new ArrayList<RecFlow>(batch
					.getRecFlowSet()));
		}

		return new ActionForward("/flow/monitor/dlg/monitor_bos.jsp");
	}

	/**
	 * Each "delegate" value is parsed by AddressHelper into an organisation object; without
	 * delegates an empty list is passed to start. MsgException and ValidateException messages are
	 * shown and the page goes back to the start log; other exceptions propagate.
	 */
	public ActionForward startFlowSingleByOrgVo(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String[] delegatestr = request.getParameterValues("delegate");
		IFlow flowHelper = (IFlow) SpringHelper.getBean("flowHelper");
		String monitorId = request.getParameter("monitorId");
		String batchId = request.getParameter("batchId");
		List<OrgVo> orgVoList = new ArrayList<OrgVo>();
		if (delegatestr != null) {
			for (String delegate : delegatestr) {
				OrgVo orgVo = AddressHelper.parse(delegate);
				orgVoList.add(orgVo);
			}

		}
		try {
			flowHelper.start(batchId, monitorId, orgVoList);
		} catch (MsgException e) {
			this.refresh(request, response, e.getMessage(),
					"/monitorStartOrgVoLog.do?batchId=" + batchId + "&monitorId="
							+ monitorId);
			return null;
		} catch (ValidateException e) {
			this.refresh(request, response, e.getMessage(),
					"/monitorStartOrgVoLog.do?batchId=" + batchId + "&monitorId="
							+ monitorId);
			return null;
		}
		// On success a null message is passed, so only the redirect happens.
		this.refresh(request, response, null,
				"/monitorStartOrgVoLog.do?batchId=" + batchId + "&monitorId="
						+ monitorId);
		return null;
	}
	
	/**
	 * Each "delegate" value has the form "id:type:templetId", and the organisation objects are
	 * grouped by templet id. For example, "7:1:A", "8:2:A" and "9:1:B" give {A: [org 7, org 8], B:
	 * [org 9]}. A value with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
	 * non-numeric type throws NumberFormatException.
	 */
	public ActionForward startFlowSingle(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String[] delegatestr = request.getParameterValues("delegate");
		String monitorId = request.getParameter("monitorId");
		String batchId = request.getParameter("batchId");
		Map delegateMap = new HashMap();
		List orgVoList = null;
		if (delegatestr != null) {
			for (int i = 0; i < delegatestr.length; i++) {
			String delegate = delegatestr[i];
			String orgVoId = delegate.split(":")[0];
			String orgVoType = delegate.split(":")[1];
			String templetId =  delegate.split(":")[2];
			OrgVo orgVo = OrgHelper.getOrgObjectByIdType(orgVoId, Integer.parseInt(orgVoType));
			// A new list is made the first time a templet id is seen; later values append to the
			// stored list, and put simply stores it again.
			if(delegateMap.get(templetId)==null){
				orgVoList = new ArrayList();
			}else{
				orgVoList = (List)delegateMap.get(templetId);
			}
			
			
			orgVoList.add(orgVo);
			delegateMap.put(templetId, orgVoList);
			}

		}
		// Both the failure and the success paths end in closeWindow with a message instead of a
		// forward.
		IFlow flowHelper = (IFlow) SpringHelper.getBean("flowHelper");
		try {
			flowHelper.start(batchId, monitorId, delegateMap);
		} catch (MsgException e) {
			closeWindow(request, response, e.getMessage());
			return null;
		} catch (ValidateException e) {
			closeWindow(request, response, e.getMessage());
			return null;
		}
		closeWindow(request, response, "操作成功");
		return null;
	}

	/**
	 * Deletes the records with the given "id" values from the batch, then reloads the batch's
	 * record list.
	 */
	public ActionForward deleteInBatch(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String batchId = request.getParameter("batchId");
		String[] ids = request.getParameterValues("id");
		recBatchService.deleteAllRecInBatch(batchId, ids);
		refresh(request, response, this.TIP_SUCCESS, String.format(
				"/listbosInBatch.do?batchId=%s", batchId));
		return null;
	}

	/**
	 * Flattens the route sets of all nodes into one list, in the set's iteration order.
	 */
	private List getRouteList(Set nodeSet) {
		List routeList = new ArrayList();
		for (Iterator iterator = nodeSet.iterator(); iterator.hasNext();) {
			FlwNode flwNode = (FlwNode) iterator.next();
			routeList.addAll(flwNode.getRouteSet());
		}
		return routeList;
	}

	/**
	 * Edits each existing limit using the "route<id>" and "auto<id>" fields, keyed by the limit
	 * id. A blank date field leaves that limit untouched, including its auto flag and trigger. Any
	 * failure is rethrown as BaseException.
	 */
	private void updateLimitDate(HttpServletRequest request,
			RecBatch recBatch) {
		try {
			Set recBatchLimitSet = recBatch.getRecBatchLimitSet();
			Iterator iterator = recBatchLimitSet.iterator();
			while (iterator.hasNext()) {
				RecBatchDtLimit recBatchDtLimit = (RecBatchDtLimit) iterator.next();
				String routeLimitDateStr = request.getParameter("route"+ recBatchDtLimit.getId());
				if (routeLimitDateStr != null && !routeLimitDateStr.equals("")) {
					Date limitDate = FlowDatetimeUtil.convertStringToDate(DATE_FORMATE, routeLimitDateStr);
					recBatchDtLimit.setLimitDate(limitDate);
					if (request.getParameter("auto"+ recBatchDtLimit.getId()) != null) {
						// The old flag must be read before setFlgAuto(1) below, because it tells
						// whether a reminder trigger already exists to update rather than create.
						if (recBatchDtLimit.getFlgAuto() == 1) {
							remineService.updateRemineTrigger(recBatchDtLimit);
							recBatchService.updateDtLimitTrigger(recBatchDtLimit);
						} else {
							remineService.createRemineTrigger(recBatch.getId(),
									limitDate, recBatchDtLimit.getRouteNode());
						}
						recBatchDtLimit.setFlgAuto(1);
					} else {
						// Unticking auto removes a reminder trigger only if one was set up before.
						if (recBatchDtLimit.getFlgAuto() == 1) {
							remineService.deleteRemineTrigger(recBatchDtLimit);
						}
						recBatchDtLimit.setFlgAuto(0);
					}
				}
			}
			recBatchService.updateBatch(recBatch);
		} catch (Exception e) {
			throw new BaseException("保存时限失败", e);
		}
	}

	/**
	 * Builds a new limit for every route. The date field is keyed by route code, but the auto
	 * field is keyed by route id. A blank date gives a null limit date, and the node code comes
	 * from the route's next node.
	 */
	private void addLimitDate(List routeList, HttpServletRequest request,
			FlwFlow flwFlow, RecBatch recBatch) {
		try {
			for (int i = 0; i < routeList.size(); i++) {
				FlwRoute flwRoute = (FlwRoute) routeList.get(i);
				RecBatchDtLimit recBatchDtLimit = new RecBatchDtLimit();
				String routeLimitDateStr = request.getParameter("route"
						+ flwRoute.getRouteCode());
				Date limitDate = null;
				if (routeLimitDateStr != null && !routeLimitDateStr.equals(""))
					limitDate = FlowDatetimeUtil.convertStringToDate(
							this.DATE_FORMATE, routeLimitDateStr);
				recBatchDtLimit.setFlowCode(flwFlow.getFlowCode());
				recBatchDtLimit.setLimitDate(limitDate);
				recBatchDtLimit.setRouteNode(flwRoute);
				// A ticked auto field creates a reminder trigger even when the limit date is null.
				if (request.getParameter("auto" + flwRoute.getId()) != null) {
					recBatchDtLimit.setFlgAuto(1);
					remineService.createRemineTrigger(recBatch.getId(),
							limitDate, flwRoute);
				}
				recBatchDtLimit.setNodeCode(flwRoute.getNextNode()
						.getNodeCode());
				recBatch.addBatchLimit(recBatchDtLimit);
				// The flag is set to 1 only in the auto branch above. The limit trigger is added
				// after the limit joins the batch.
				if (recBatchDtLimit.getFlgAuto() == 1) {
					recBatchService.addDtLimitTrigger(recBatchDtLimit);
				}
			}
			// A single update persists every limit added in the loop.
			recBatchService.updateBatch(recBatch);
		} catch (Exception e) {
			throw new BaseException("保存时限失败", e);
		}
	}
}
