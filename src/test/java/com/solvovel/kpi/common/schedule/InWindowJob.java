/*
 * Minimal job for scheduler tests. getJobs returns one sub-task whose agent ID is the runtime
 * class's simple name, so each subclass appears under its own name in the task log, and the other
 * steps do nothing.
 */
package com.solvovel.kpi.common.schedule;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;

/** 测试用的任务: 每次产生一个以类名为对象ID的子任务 */
public class InWindowJob extends Job {
	public List<TaskJobs> getJobs() {
		TaskJobs job = new TaskJobs();
		job.setAgentId(getClass().getSimpleName());
		job.setAgentName("测试任务");
		return Arrays.asList(job);
	}

	public void excute(TaskJobs job) throws Exception {
	}

	public void loadData() {
	}

	public void archive(TaskJobs job) {
	}

	public Serializable getId() {
		return null;
	}

	public void setId(String id) {
	}
}
