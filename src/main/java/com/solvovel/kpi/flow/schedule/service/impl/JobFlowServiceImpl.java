/*
 * Implements IJobFlowService by passing each query to an injected IJobFlowDao, which also backs
 * the inherited base-service operations.
 */
package com.solvovel.kpi.flow.schedule.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.flow.schedule.dao.IJobFlowDao;
import com.solvovel.kpi.flow.schedule.service.IJobFlowService;
import com.solvovel.kpi.flow.schedule.vo.JobFlow;

import java.util.List;

public class JobFlowServiceImpl extends BaseService<JobFlow> implements
		IJobFlowService {

	private IJobFlowDao jobFlowDao;

	/**
	 * The same DAO also goes to BaseService through setBaseDao, so one injection configures both
	 * this class and its superclass.
	 */
	public void setJobFlowDao(IJobFlowDao jobFlowDao) {
		this.jobFlowDao = jobFlowDao;
		super.setBaseDao(jobFlowDao);
	}

	public List<JobFlow> listJobFlowByMonitor(String monitorId) {
		return jobFlowDao.listJobFlowByMonitor(monitorId);
	}
	
	public List<JobFlow> getTaskJobs(int maxResult) {
		// Passes a fixed 0 ahead of the caller's limit; JobFlow.getJobs calls this with 50.
		return jobFlowDao.findByHandler(0,maxResult);
	}
}
