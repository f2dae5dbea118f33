/*
 * Hibernate-backed data access for archived task jobs. It binds the base DAO to TaskJobsArchive
 * and queries archives by agent.
 */
package com.solvovel.kpi.common.schedule.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.schedule.dao.ITaskJobsArchiveDAO;
import com.solvovel.kpi.common.schedule.vo.TaskJobsArchive;

import java.util.List;

public class TaskJobsArchiveDAOImpl extends BaseDao<TaskJobsArchive> implements ITaskJobsArchiveDAO {

	@Override
	protected Class<TaskJobsArchive> getModelClass() {
		return TaskJobsArchive.class;
	}

	public List<TaskJobsArchive> findByAgent(String agentId) {
		// Positional parameter 0 is the agent id, and results come back with the newest archive
		// first.
		String hql = "from TaskJobsArchive t where t.agentId=? order by archiveTime desc";
		return (List<TaskJobsArchive>) getSession().createQuery(hql).setString(0, agentId).list();
	}
}
