/*
 * Declares the scheduled-job service contract: turning a task into stored jobs, running or
 * archiving one job, and listing live jobs, optionally filtered by agent id.
 */
package com.solvovel.kpi.common.schedule.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.common.schedule.vo.Tasks;

import java.util.List;

public interface ITaskJobsService extends IBaseService<TaskJobs> {
	public void archive(Tasks task,TaskJobs taskJob);
	public List<TaskJobs> loadJobsLink(Tasks task);
	/**
	 * The implementation wraps any run failure, reflective or from the job, in ServiceException.
	 */
	public void excute(Tasks task,TaskJobs taskJob)throws ServiceException;
	/**
	 * 列出执行者的任务
	 * @param agentId
	 * @return
	 */
	public List<TaskJobs> listAgents(String agentId);
	/**
	 * 列出任务
	 * @return
	 */
	public List<TaskJobs> listTaskJobs();
}
