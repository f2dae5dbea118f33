/*
 * Queued work item submission. getJobs takes every JobWorklist row in STATUS_WAITING, marks it
 * STATUS_LOADED and returns one TaskJobs per row keyed by its id. excute then reloads the row,
 * runs as its creator with the stored opinion and handler string in FlowContext, and moves or
 * archives the listed items along the stored route. Both thread-bound contexts are cleared before
 * and after the run, so one job's identity or variables don't carry into the next.
 */
package com.solvovel.kpi.flow.schedule.vo;

import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.flow.FlowContext;
import com.solvovel.kpi.flow.schedule.dao.IJobWorklistDao;
import com.solvovel.kpi.flow.schedule.service.IJobWorklistService;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.SpringHelper;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 待办异步提交任务：submitNext/submitArchive 把提交排入队列(待办状态为 WorklistItem.STATUS_QUEUE_WAITING)，
 * 自动任务(sys_tasks)取出待提交的任务，以提交人的身份提交到下一环节(下一环节为结束环节时归档)
 */
public class JobWorklist extends Job {

	private static final long serialVersionUID = 1L;

	/** 待提交 */
	public static final int STATUS_WAITING = 0;

	/** 已取出提交 */
	public static final int STATUS_LOADED = 1;

	/**
	 * Used as the TaskJobs agentId, which lets excute find the row again.
	 */
	private String id;

	/**
	 * 任务状态
	 */
	private int status;

	/** 提交的待办，以;分隔 */
	private String worklistItemIds;

	private String routeId;

	private String opinion;

	/** 页面指定的下一环节处理人(地址串) */
	private String nodeHandlers;

	/** 提交人登录名 */
	private String creator;

	private Date createDate;

	public JobWorklist() {
		super();
	}

	@Override
	public void loadData() throws Exception {

	}

	@Override
	public void excute(TaskJobs job) throws Exception {
		IJobWorklistDao jobWorklistDao = (IJobWorklistDao) SpringHelper.getBean("jobWorklistDao");
		// The task's agentId is the JobWorklist id set in getJobs.
		JobWorklist jw = jobWorklistDao.getById(job.getAgentId());
		IFlowService flowService = (IFlowService) SpringHelper.getBean("flowService");
		IFlow flowHelper = (IFlow) SpringHelper.getBean("flowHelper");
		try {
			// Clears any identity left on this thread before taking the creator's login id.
			CommonLoginUser.destroy();
			CommonLoginUser.addCurrentLoginID(jw.getCreator());
			FlowContext.addVariable("REC_WORK_LIST_ITEM_OPTION", jw.getOpinion());
			FlowContext.addVariable("FLOW_NODE_HANDLERS", jw.getNodeHandlers());
			// Ids are split on ';', so "a;b" gives two items; an empty string yields one empty id.
			String[] ids = jw.getWorklistItemIds().split(";");
			// When the route's next node is the root node the items are archived instead of moved
			// on.
			if (flowService.getRoute(jw.getRouteId()).getNextNode().isRootNode()) {
				flowHelper.archive(ids, jw.getRouteId());
			} else {
				flowHelper.next(ids, jw.getRouteId());
			}
		} finally {
			// Runs even when submission throws, so the creator's login and the flow variables
			// never stay on the thread.
			FlowContext.destroy();
			CommonLoginUser.destroy();
		}
	}

	@Override
	public void archive(TaskJobs job) throws Exception {

	}

	@Override
	public List<TaskJobs> getJobs() {
		IJobWorklistService service = (IJobWorklistService) SpringHelper.getBean("jobWorklistService");
		List<TaskJobs> jobs = new LinkedList<TaskJobs>();
		// Each row is marked loaded and updated at once, so a later getJobs call won't return it
		// again even before excute has run.
		for (JobWorklist jw : service.findJobWorklistByStatus(STATUS_WAITING)) {
			TaskJobs j = new TaskJobs();
			j.setAgentId(jw.getId());
			// The agent name shows the raw ;-joined id list.
			j.setAgentName("待办提交:" + jw.getWorklistItemIds());
			jobs.add(j);
			jw.setStatus(STATUS_LOADED);
			service.updateJobWorklist(jw);
		}
		return jobs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getWorklistItemIds() {
		return worklistItemIds;
	}

	public void setWorklistItemIds(String worklistItemIds) {
		this.worklistItemIds = worklistItemIds;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getNodeHandlers() {
		return nodeHandlers;
	}

	public void setNodeHandlers(String nodeHandlers) {
		this.nodeHandlers = nodeHandlers;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
