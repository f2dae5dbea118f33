/*
 * Declares the JobFlow lookups added to the base service: by monitor id, and a batch of task jobs
 * capped by maxResult.
 */
package com.solvovel.kpi.flow.schedule.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.flow.schedule.vo.JobFlow;

import java.util.List;

public interface IJobFlowService extends IBaseService<JobFlow> {

	public List<JobFlow> listJobFlowByMonitor(String monitorId);
	
	public List<JobFlow> getTaskJobs(int maxResult);
}
