/*
 * Hibernate DAO for JobWorklist rows that inherits the generic operations from BaseDao and adds a
 * lookup by status.
 */
package com.solvovel.kpi.flow.schedule.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.schedule.dao.IJobWorklistDao;
import com.solvovel.kpi.flow.schedule.vo.JobWorklist;

import java.util.List;

public class JobWorklistDaoImpl extends BaseDao<JobWorklist> implements
		IJobWorklistDao {

	@Override
	protected Class<JobWorklist> getModelClass() {
		return JobWorklist.class;
	}

	@Override
	public List<JobWorklist> findJobWorklistByStatus(int status) {
		// status is bound as the single positional parameter.
		return getHibernateTemplate().find("from JobWorklist jw where jw.status=?", status);
	}
}
