/*
 * Persists RouteApp records through the Hibernate template inherited from BaseDao. It offers
 * lookup by id, insert, insert-or-update, delete and a listing of every row, each as one template
 * call.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IAppDao;
import com.solvovel.kpi.flow.valueobject.RouteApp;

import java.util.List;

public class AppDaoHibernate extends BaseDao implements IAppDao{

	public RouteApp getApp(String id) {
		// Hibernate's get returns null when no row has this id.
		return (RouteApp)this.getHibernateTemplate().get(RouteApp.class,id);
	}

	public void addApp(RouteApp app) {
		this.getHibernateTemplate().save(app);

	}

	/**
	 * saveOrUpdate inserts a transient object and updates a detached one.
	 */
	public void updateApp(RouteApp app) {
		this.getHibernateTemplate().saveOrUpdate(app);

	}

	public void deleteApp(RouteApp app) {
		this.getHibernateTemplate().delete(app);

	}

	public List listApps() {
		String hql = "from RouteApp";
		return this.getHibernateTemplate().find(hql);

	}

	@Override
	protected Class getModelClass() {
		return null;
	}
}
