/*
 * Data access for archived task job records. It adds a lookup by agent to the generic base
 * operations.
 */
package com.solvovel.kpi.common.schedule.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.common.schedule.vo.TaskJobsArchive;

import java.util.List;

public interface ITaskJobsArchiveDAO extends IBaseDao<TaskJobsArchive> {

	List<TaskJobsArchive> findByAgent(String agentId);
}
