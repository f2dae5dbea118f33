package com.solvovel.kpi.flow.schedule.vo;

import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;

import java.io.Serializable;
import java.util.List;

public class JobFlowAutoSubmit extends Job {

	private static final long serialVersionUID = 8674286620125348544L;

	public void excute(TaskJobs job) throws Exception {

	}

	public List<TaskJobs> getJobs() {

		return null;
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
