/*
 * Stores and retrieves Monitor records via BaseDao, applying FlowUtils.generatorMonitorId before
 * create and update and wrapping delete failures in DaoException.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.dao.IMonitorDao;
import com.solvovel.kpi.flow.util.FlowUtils;
import com.solvovel.kpi.flow.valueobject.Monitor;

import java.util.List;

import org.hibernate.Query;

public class MonitorDaoHibernate extends BaseDao<Monitor> implements IMonitorDao {

	@Override
	protected Class getModelClass() {
		return Monitor.class;
	}

	/**
	 * 根据流程编号查找监控内容
	 */
	@SuppressWarnings("unchecked")
	public Monitor findMonitorByFlowId(String flwCode) {
		// Turns on query caching on this DAO's HibernateTemplate; the setting stays on the
		// template for later finds too. The method returns the first Monitor for the flowCode, or
		// null.
		this.getHibernateTemplate().setCacheQueries(true);
		List list = this.getHibernateTemplate().find(
				"from Monitor where flow.flowCode=?", flwCode);
		if (list.size() == 0)
			return null;
		return (Monitor) list.get(0);
	}

	public Monitor getMonitor(String id) {
		return (Monitor) this.getHibernateTemplate().get(Monitor.class, id);
	}

	public void createMonitor(Monitor monitor) throws DaoException {
		FlowUtils.generatorMonitorId(monitor);
		super.create(monitor);
	}

	public void updateMonitor(Monitor monitor) throws DaoException {
		FlowUtils.generatorMonitorId(monitor);
		super.update(monitor);
	}

	public void deleteMonitor(String id) throws DaoException {
		try {
			// Any exception from the delete by id is rethrown as a new DaoException.
			super.delete(id);
		} catch (Exception e) {
			throw new DaoException();
		}
	}

	public List listMonitors() throws DaoException {
		// Every Monitor, unfiltered, run through PageHelper on the current session.
		Query query = PageHelper.executeQuery(this.getSession(),"from Monitor");
		return query.list();
	}

	public Monitor findMonitorById(String id) throws DaoException {
		return super.findById(id);
	}

}
