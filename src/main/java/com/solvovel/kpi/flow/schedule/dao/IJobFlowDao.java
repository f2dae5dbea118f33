/*
 * Data access contract for JobFlow records. It adds lookup, listing and deletion by monitor id and
 * handler flag to the generic IBaseDao operations.
 */
package com.solvovel.kpi.flow.schedule.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.schedule.vo.JobFlow;

import java.util.List;

public interface IJobFlowDao  extends IBaseDao<JobFlow> {

	JobFlow getJobFlowByMonitor(String monitorId);
	
	public List<JobFlow> findJobFlowByMonitorAndStatus(String monitorId, int flag);

	List<JobFlow> listJobFlowByMonitor(String monitorId);

	void deleteUndoJobFlow(String monitorId);

	List<JobFlow> findByHandler(int flgHandler, int maxResult);
}
