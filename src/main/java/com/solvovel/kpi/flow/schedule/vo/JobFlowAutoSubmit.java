/*
 * A Job that yields at most one TaskJobs, and only while listWorkListItemListByLimitDate returns a
 * non-empty list; running it hands all the work to WorkListHelper.autoNext.
 */
package com.solvovel.kpi.flow.schedule.vo;

import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.flow.WorkListHelper;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.system.SpringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 超期待办自动提交(sys_tasks 任务)：有超过限办时间的待办时，由 WorkListHelper.autoNext 把它们按所在环节的第一条路由提交
 * (该路由通向结束环节时归档)
 */
public class JobFlowAutoSubmit extends Job {

	private static final long serialVersionUID = 8674286620125348544L;

	/**
	 * The TaskJobs argument is not read.
	 */
	public void excute(TaskJobs job) throws Exception {
		WorkListHelper.autoNext();
	}

	public List<TaskJobs> getJobs() {
		List<TaskJobs> jobs = new ArrayList<TaskJobs>();
		IWorklistItemService service = (IWorklistItemService) SpringHelper.getBean("worklistItemService");
		// The list is fetched just to test for emptiness; its contents are not passed on.
		if (!service.listWorkListItemListByLimitDate().isEmpty()) {
			TaskJobs j = new TaskJobs();
			// The agent id is this class's simple name, so each call yields the same fixed id
			// instead of a stored record id.
			j.setAgentId(getClass().getSimpleName());
			j.setAgentName("超期待办自动提交");
			jobs.add(j);
		}
		return jobs;
	}

	public Serializable getId() {

		return null;
	}

	public void setId(String id) {

	}

	public void loadData() throws Exception {

	}

	public void archive(TaskJobs jobs) throws Exception {

	}

}
