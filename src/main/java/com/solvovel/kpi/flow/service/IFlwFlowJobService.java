/*
 * Declares FlwFlowJob handling: creating a job for a Monitor and an int batch date with a name and
 * remark, deleting jobs by an array of ids, and starting a single job.
 */
package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.FlwFlowJob;
import com.solvovel.kpi.flow.valueobject.Monitor;

public interface IFlwFlowJobService extends IBaseService<FlwFlowJob> {

	/**
	 * Create a flowstart job 
	 * */
	public FlwFlowJob createJob(Monitor monitor, int batchDate, String jobName, String remark);
	
    /**
     * Delete Job flow monitor
     * */
	public void deleteJob(String [] jobs) throws ServiceException;

	/**
	 * Start job
	 * */
	public void startJob(FlwFlowJob job);
}
