package com.solvovel.kpi.flow.schedule.vo;

import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;

import java.util.List;

/**
 * 待办异步提交任务
 */
public class JobWorklist extends Job {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * 任务状态
	 */
	private int status;

	public JobWorklist() {
		super();
	}

	@Override
	public void loadData() throws Exception {

	}

	@Override
	public void excute(TaskJobs job) throws Exception {

	}

	@Override
	public void archive(TaskJobs job) throws Exception {

	}

	@Override
	public List<TaskJobs> getJobs() {
		return null;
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
}
