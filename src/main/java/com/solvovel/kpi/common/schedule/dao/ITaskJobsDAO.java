/*
 * Data access for task job records. It adds a direct status update and a lookup by agent.
 */
package com.solvovel.kpi.common.schedule.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.common.schedule.vo.TaskJobs;

import java.util.List;

public interface ITaskJobsDAO extends IBaseDao<TaskJobs> {
	
	public void update(TaskJobs j, int i);
	
	List<TaskJobs> findByAgent(String agentId);
}
