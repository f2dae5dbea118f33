/*
 * Hibernate DAO for JobFlow rows, selected by monitor id, handler flag and flowStartTime compared
 * with the current time. Rows starting at or after now are matched per monitor. Rows starting at
 * or before now are fetched by flag in start order. Rows with flag 0 can be deleted per monitor.
 */
package com.solvovel.kpi.flow.schedule.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.schedule.dao.IJobFlowDao;
import com.solvovel.kpi.flow.schedule.vo.JobFlow;
import com.solvovel.kpi.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobFlowDaoImpl extends BaseDao<JobFlow> implements IJobFlowDao {	

	@Override
	protected Class<JobFlow> getModelClass() {
		return JobFlow.class;
	}

	@Override
	public JobFlow getJobFlowByMonitor(String monitorId) {		
		// uniqueResult throws if a monitor has more than one JobFlow starting now or later, and
		// returns null if none does.
		String hql = "from JobFlow jf where jf.flowStartTime>=? and jf.monitorId=?";
		return (JobFlow) getSession().createQuery(hql).setTimestamp(0, DateUtils.getCurrentDate()).setString(1, monitorId).uniqueResult();
	}
	
	@Override
	public List<JobFlow> findJobFlowByMonitorAndStatus(String monitorId,
			int flag) {
		String hql = "from JobFlow jf where jf.flgHandler=" + flag+" and jf.monitorId=? order by jf.flowStartTime";
		return getHibernateTemplate().find(hql, monitorId);
	}

	@Override
	public List<JobFlow> listJobFlowByMonitor(String monitorId) {
		Map paras=new HashMap();
		paras.put("monitorId", monitorId);
		String hql="from JobFlow jf where jf.monitorId=:monitorId order by jf.flowStartTime desc";
		return PageHelper.executeQuery(getSession(), hql,paras).list();
	}

	@Override
	public void deleteUndoJobFlow(String monitorId) {
		// Physical delete, unlike the flgDeleted update used for WorkList rows.
		String hql ="delete from JobFlow jf where jf.flgHandler=? and jf.monitorId=?";
		getSession().createQuery(hql).setInteger(0, 0).setString(1, monitorId).executeUpdate();
	}

	@Override
	public List<JobFlow> findByHandler(int flgHandler, int maxResult) {
		String hql = "from JobFlow jf where jf.flowStartTime<=? and jf.flgHandler=? order by jf.flowStartTime";
		// Oldest due rows come first, capped at maxResult.
		return getSession().createQuery(hql).setTimestamp(0, DateUtils.getCurrentDate()).setInteger(1, flgHandler).setMaxResults(maxResult).list();
	}
	
	
}
