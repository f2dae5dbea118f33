/*
 * Extends the generic JobWorklist DAO with a single lookup of records by integer status.
 */
package com.solvovel.kpi.flow.schedule.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.schedule.vo.JobWorklist;

import java.util.List;

public interface IJobWorklistDao extends IBaseDao<JobWorklist> {
	List<JobWorklist> findJobWorklistByStatus(int status);
}
