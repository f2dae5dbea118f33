/*
 * Scheduled job for route time limits. getJobs finds limits marked auto whose limitDate has passed
 * and turns each into a TaskJobs keyed by the limit id. excute later reloads that limit, collects
 * the pending work item ids and hands them to the flow helper. The preload, archive and id members
 * do nothing.
 */
package com.solvovel.kpi.flow.schedule.vo;

import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.service.impl.RemineServiceImpl;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;
import com.solvovel.kpi.flow.web.BoInfo;
import com.solvovel.kpi.flow.work.IFlow;
import com.solvovel.kpi.system.SpringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 流程批路由时限的自动提交(sys_tasks 任务)：时限设为自动(RecBatchDtLimit.flgAuto=1，即时限的触发器)且已到期的，
 * 由 RemineServiceImpl.DTLIMIT_EXECUTE_CLASS 把批内该路由所在环节的待办经此路由自动提交(通向结束环节时自动归档)，触发器随即失效
 */
public class JobDtLimit extends Job {

	private static final long serialVersionUID = 1L;

	/**
	 * Looked up in Spring on each call; no bean is cached in a static field.
	 */
	private static FlowFactory flowFactory() {
		return (FlowFactory) SpringHelper.getBean("flowFactory");
	}

	@SuppressWarnings("unchecked")
	public List<TaskJobs> getJobs() {
		List<TaskJobs> jobs = new ArrayList<TaskJobs>();
		// The current time is the only parameter, so limits due at or before now are selected.
		List<RecBatchDtLimit> limits = flowFactory().getHibernateTemplate().find(
				"from RecBatchDtLimit l where l.flgAuto=1 and l.limitDate<=?", new Date());
		for (RecBatchDtLimit l : limits) {
			TaskJobs j = new TaskJobs();
			j.setAgentId(l.getId());
			j.setAgentName(l.getRecBatch().getBatchName() + "-" + l.getRouteNode().getRouteFlag() + "时限到期自动提交");
			jobs.add(j);
			// Clears flgAuto on the loaded entity, the flag the query filters on, so the limit
			// stops matching once the change is stored.
			l.setFlgAuto(0);
		}
		return jobs;
	}

	@SuppressWarnings("unchecked")
	public void excute(TaskJobs job) throws Exception {
		RecBatchDtLimit limit = (RecBatchDtLimit) flowFactory().getObject(RecBatchDtLimit.class, job.getAgentId());
		FlwRoute route = limit.getRouteNode();
		IWorklistItemService service = (IWorklistItemService) SpringHelper.getBean("worklistItemService");
		// Pending items are matched by batch id, the limit's flow code and the node code of the
		// route's node.
		List<BoInfo> infos = service.listUndoWorklistDetailForBatchSubmit(limit.getRecBatch().getId(), limit.getFlowCode(),
				route.getNode().getNodeCode());
		// With nothing pending, the flow helper is never called.
		if (infos.isEmpty()) {
			return;
		}
		String[] ids = new String[infos.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = infos.get(i).getWorklistItemId();
		}
		IFlow flowHelper = (IFlow) SpringHelper.getBean(RemineServiceImpl.DTLIMIT_EXECUTE_CLASS);
		// When the route's next node is the root node the items are archived; otherwise they move
		// on along the route.
		if (route.getNextNode().isRootNode()) {
			flowHelper.autoArchive(ids, route.getId());
		} else {
			flowHelper.autoNext(ids, route.getId());
		}
	}

	/**
	 * No preload step; getJobs queries the limits directly.
	 */
	public void loadData() throws Exception {
	}

	public void archive(TaskJobs job) throws Exception {
	}

	/**
	 * Returns null, and setId ignores its argument, so instances carry no identity of their own.
	 */
	public Serializable getId() {
		return null;
	}

	public void setId(String id) {
	}
}
