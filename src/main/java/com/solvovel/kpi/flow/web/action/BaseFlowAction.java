/*
 * Abstract base that holds the flow-module services every flow action may call, each placed in a
 * protected field by its public setter. Subclasses such as AccreditAction read these fields
 * directly, so any service a handler uses must be injected first or the field stays null. It also
 * offers getUrlPara, which rebuilds the orgId and busiId request parameters as a query-string
 * fragment to append when redirecting.
 */
package com.solvovel.kpi.flow.web.action;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.attach.service.IAttachService;
import com.solvovel.kpi.flow.schedule.service.IJobWorklistService;
import com.solvovel.kpi.flow.service.IBusiService;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IFlwFlowJobService;
import com.solvovel.kpi.flow.service.IMonitorService;
import com.solvovel.kpi.flow.service.INodeService;
import com.solvovel.kpi.flow.service.IRecBatchLogService;
import com.solvovel.kpi.flow.service.IRecBatchService;
import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.service.IRemineService;
import com.solvovel.kpi.flow.service.ISpreadService;
import com.solvovel.kpi.flow.service.IViewDictionaryService;
import com.solvovel.kpi.flow.service.IWorkListService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.util.StringUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public abstract class BaseFlowAction extends BaseAction {

	/**
	 * Protected so subclass handlers can reach the services without getters; each field is written
	 * only by its matching setter below.
	 */
	protected IFlowService flowService;
	protected IAttachService attachService;
	protected IMonitorService monitorService;
	protected IBusiService busiService;
	protected IJobWorklistService jobWorklistService;
	protected IWorklistItemService worklistItemService;
	/**
	 * Typed by the IFlow interface rather than a service interface, but injected the same way as
	 * the other fields.
	 */
	protected IFlow flowHelper;
	protected ISpreadService spreadService;
	protected IRecFlowService recFlowService;
	protected IRecBatchService recBatchService;
	protected IWorkListService workListService;
	protected IRecBatchLogService recBatchLogService;
	protected IRemineService remineService;
	protected INodeService nodeService;
	protected IFlwFlowJobService flwFlowJobService;
	protected IViewDictionaryService viewDictionaryService;
	
	
	public void setMonitorService(IMonitorService monitorService) {
		this.monitorService = monitorService;
	}

	public void setAttachService(IAttachService attachService) {
		this.attachService = attachService;
	}

	

	public void setFlowService(IFlowService flowService) {
		this.flowService = flowService;
	}

	/**
	 * AccreditAction.viewAccredit reads this service to list businesses for its form.
	 */
	public void setBusiService(IBusiService busiService) {
		this.busiService = busiService;
	}
	
	
	
	/**
	 * builds the orgId and busiId url parameters
	 */
	protected String getUrlPara(HttpServletRequest request) throws UnsupportedEncodingException {
		// Read directly from the request, not through ParamUtils, so absent parameters come back
		// as null.
		String busiId = request.getParameter("busiId");
		String orgId = request.getParameter("orgId");
		// Each value goes through StringUtils.isBlank and is then URL-encoded as UTF-8; the
		// fragment starts with "&", so it is meant to follow an existing query string, as in
		// "...?x=1&orgId=...&busiId=...".
		String urlPara = "&orgId=" + URLEncoder.encode(StringUtils.isBlank(orgId), "UTF-8") + "&busiId=" + URLEncoder.encode(StringUtils.isBlank(busiId), "UTF-8");
		return urlPara;
	}


	/**
	 * @param jobWorklistService the jobWorklistService to set
	 */
	public void setJobWorklistService(IJobWorklistService jobWorklistService) {
		// Like every setter here, a plain assignment with no null check, so injecting null leaves
		// the field unusable.
		this.jobWorklistService = jobWorklistService;
	}


	/**
	 * @param spreadService the spreadService to set
	 */
	public void setSpreadService(ISpreadService spreadService) {
		this.spreadService = spreadService;
	}
	
	/**
	 * @param recFlowService the recFlowService to set
	 */
	public void setRecFlowService(IRecFlowService recFlowService) {
		this.recFlowService = recFlowService;
	}

	/**
	 * @param recBatchService the recBatchService to set
	 */
	public void setRecBatchService(IRecBatchService recBatchService) {
		this.recBatchService = recBatchService;
	}
	
	/**
	 * @param flowHelper the flowHelper to set
	 */
	public void setFlowHelper(IFlow flowHelper) {
		// Fills flowHelper, which subclasses use wherever a flow handler is needed.
		this.flowHelper = flowHelper;
	}

	public void setWorkListService(IWorkListService workListService) {
		this.workListService = workListService;
	}
	
	public void setRecBatchLogService(IRecBatchLogService recBatchLogService) {
		this.recBatchLogService = recBatchLogService;
	}
	
	/**
	 * @param remineService the remineService to set
	 */
	public void setRemineService(IRemineService remineService) {
		this.remineService = remineService;
	}

	/**
	 * @param nodeService the nodeService to set
	 */
	public void setNodeService(INodeService nodeService) {
		this.nodeService = nodeService;
	}
	
	/**
	 * @param flwFlowJobService the flwFlowJobService to set
	 */
	public void setFlwFlowJobService(IFlwFlowJobService flwFlowJobService) {
		this.flwFlowJobService = flwFlowJobService;
	}

	/**
	 * @param worklistItemService the worklistItemService to set
	 */
	public void setWorklistItemService(IWorklistItemService worklistItemService) {
		// worklistItemService is declared with the other fields but, like them, stays null until
		// this setter runs.
		this.worklistItemService = worklistItemService;
	}

	/**
	 * @param viewDictionaryService the viewDictionaryService to set
	 */
	public void setViewDictionaryService(
			IViewDictionaryService viewDictionaryService) {
		// The last of the setters, one for each service field declared at the top of the class.
		this.viewDictionaryService = viewDictionaryService;
	}

	
}
