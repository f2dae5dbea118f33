/*
 * Handles the automatic-task log request for one agent. It reads agentId from the request, fetches
 * that agent's archived and still-live jobs from the two injected services, and stores both lists
 * as request attributes for the log page to render.
 */
package com.solvovel.kpi.common.schedule.web;

import com.solvovel.kpi.base.BaseAction;
import com.solvovel.kpi.common.schedule.service.ITaskJobsArchiveService;
import com.solvovel.kpi.common.schedule.service.ITaskJobsService;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.common.schedule.vo.TaskJobsArchive;
import com.solvovel.kpi.util.ParamUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Title: 自动任务</p>
 */
public class ScheduleAction extends BaseAction {
	private ITaskJobsService taskJobsService;
	private ITaskJobsArchiveService taskJobsArchiveService;
	
	public ActionForward showSystemAutoTaskLog(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {		
		// The same agentId, possibly null when the parameter is absent, is passed to both lookups.
		String agentId=ParamUtils.getParameter(request, "agentId");
		List<TaskJobsArchive> archiveList=taskJobsArchiveService.listAgents(agentId);
		List<TaskJobs> unArchiveList=taskJobsService.listAgents(agentId);
		request.setAttribute("archiveList", archiveList);
		request.setAttribute("unArchiveList", unArchiveList);		
		// Forwards directly to the page path rather than through a named mapping.
		return new ActionForward("/web/common/schedule/auto_start_log.jsp");
	}
	
	public void setTaskJobsService(ITaskJobsService taskJobsService) {
		this.taskJobsService = taskJobsService;
	}

	public void setTaskJobsArchiveService(
			ITaskJobsArchiveService taskJobsArchiveService) {
		this.taskJobsArchiveService = taskJobsArchiveService;
	}
}
