/*
 * Runs the life cycle of a task's jobs. loadJobsLink asks the task's Job class for its jobs and
 * stores each one. excute runs one job, and archive lets the Job finish it, then moves the record
 * to the archive service. Each call builds a fresh Job by reflection from the task's class name,
 * so no Job object is kept between calls. Both setters must be called before use.
 */
package com.solvovel.kpi.common.schedule.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.schedule.dao.ITaskJobsDAO;
import com.solvovel.kpi.common.schedule.service.ITaskJobsArchiveService;
import com.solvovel.kpi.common.schedule.service.ITaskJobsService;
import com.solvovel.kpi.common.schedule.vo.Job;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;
import com.solvovel.kpi.common.schedule.vo.TaskJobsArchive;
import com.solvovel.kpi.common.schedule.vo.Tasks;
import com.solvovel.kpi.util.ClassUtils;
import com.solvovel.kpi.util.StringUtils;

import java.lang.reflect.Method;
import java.util.List;

public class TaskJobsServiceImpl extends BaseService<TaskJobs> implements ITaskJobsService {
	private ITaskJobsDAO taskJobsDAO;
	private ITaskJobsArchiveService taskJobsArchiveService;
	public void setTaskJobsDAO(ITaskJobsDAO taskJobsDAO) {
		this.taskJobsDAO = taskJobsDAO;
		super.setBaseDao(taskJobsDAO);
	}
	public void setTaskJobsArchiveService(
			ITaskJobsArchiveService taskJobsArchiveService) {
		this.taskJobsArchiveService = taskJobsArchiveService;
	}
	@Override
	public void archive(Tasks task,TaskJobs taskJob) throws ServiceException {
		try {
			// The archive service's copy is created before the live row is deleted, so a failed
			// create throws before anything is removed.
			Job job=(Job)ClassUtils.newInstance(task.getJobClass());
			job.archive(taskJob);
			//处理记录
			TaskJobsArchive archiveJob=new TaskJobsArchive(taskJob);
			taskJobsArchiveService.create(archiveJob);
			taskJobsDAO.delete(taskJob);
		} catch (Exception e) {
			// Reflection failures, Job errors and persistence errors all come out as one
			// ServiceException.
			throw new ServiceException(e);
		}		
	}

	@Override
	public void excute(Tasks task,TaskJobs taskJob) throws ServiceException {
		try {
			// With no method name set, the Job interface's own excute is used. Otherwise the named
			// method is called reflectively.
			if (StringUtils.isEmpty(task.getJobMethod())) {
				Job job=(Job)ClassUtils.newInstance(task.getJobClass());
				job.excute(taskJob);
			} else {
				// getDeclaredMethod finds only a method declared on that class itself, not an
				// inherited one, and it must take exactly one TaskJobs parameter.
				Method m=ClassUtils.forName(task.getJobClass()).getDeclaredMethod(task.getJobMethod(), TaskJobs.class);
				// An exception thrown inside the method arrives wrapped in
				// InvocationTargetException before being wrapped again below.
				m.invoke(ClassUtils.newInstance(task.getJobClass()), taskJob);
			}
		} catch (Exception e) {
			throw new ServiceException(e);
		}		
	}

	@Override
	public List<TaskJobs> loadJobsLink(Tasks task) {
		Job job=(Job) ClassUtils.newInstance(task.getJobClass());
		List<TaskJobs> list=job.getJobs();
		for(TaskJobs tj : list){
			// Each job gets status 4 and the task's type before it is saved, and the same list is
			// returned.
			tj.setStatus(4);
			tj.setTaskType(task.getType());
			taskJobsDAO.create(tj);
		}
		return list;
	}
	@Override
	public List<TaskJobs> listAgents(String agentId) {
		return taskJobsDAO.findByAgent(agentId);
	}
	@Override
	public List<TaskJobs> listTaskJobs() {
		return null;
	}
}
