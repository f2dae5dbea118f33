/*
 * Stores and reads RouteAppDictionary records through the inherited Hibernate template. Each
 * method is a single template call, and lookup is keyed by the app id string passed in.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IAppDictionaryDao;
import com.solvovel.kpi.flow.valueobject.RouteAppDictionary;

import java.util.List;

public class AppDictionaryDaoHibernate extends BaseDao implements IAppDictionaryDao{

	public RouteAppDictionary getAppDictionary(String appId) {
		// The app id serves as this entity's identifier, and a missing row yields null rather than
		// an exception.
		return (RouteAppDictionary)this.getHibernateTemplate().get(RouteAppDictionary.class,appId);
	}

	public void addAppDictionary(RouteAppDictionary appDictionary) {
		this.getHibernateTemplate().save(appDictionary);

	}

	public void updateAppDictionary(RouteAppDictionary appDictionary) {
		this.getHibernateTemplate().saveOrUpdate(appDictionary);

	}

	public void deleteAppDictionary(RouteAppDictionary appDictionary) {
		this.getHibernateTemplate().delete(appDictionary);

	}

	public List listAppDictionarys() {
		// The HQL query has no where clause, so every RouteAppDictionary row is loaded at once,
		// unfiltered and unordered.
		String hql = "from RouteAppDictionary";
		return this.getHibernateTemplate().find(hql);

	}

	@Override
	protected Class getModelClass() {
		return null;
	}
}
