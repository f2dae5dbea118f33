/*
 * Serves archived job records, using one injected DAO for both the generic persistence inherited
 * from BaseService and the agent-id lookup added here.
 */
package com.solvovel.kpi.common.schedule.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.common.schedule.dao.ITaskJobsArchiveDAO;
import com.solvovel.kpi.common.schedule.service.ITaskJobsArchiveService;
import com.solvovel.kpi.common.schedule.vo.TaskJobsArchive;

import java.util.List;

/**
 * <p>Title: 归档任务服务</p>
 */
public class TaskJobsArchiveServiceImpl extends BaseService<TaskJobsArchive> implements ITaskJobsArchiveService {
	private ITaskJobsArchiveDAO taskJobsArchiveDAO;
	
	/**
	 * @param taskJobsArchiveDAO The taskJobsArchiveDAO to set.
	 */
	public void setTaskJobsArchiveDAO(ITaskJobsArchiveDAO taskJobsArchiveDAO) {
		// The setter also registers the DAO with the base class, so inherited create and query
		// calls reach the archive store; it must run before any call.
		this.taskJobsArchiveDAO = taskJobsArchiveDAO;
		super.setBaseDao(taskJobsArchiveDAO);
	}

	@Override
	public List<TaskJobsArchive> listAgents(String agentId) {
		// The DAO's findByAgent does the filtering.
		return taskJobsArchiveDAO.findByAgent(agentId);
	}
}
