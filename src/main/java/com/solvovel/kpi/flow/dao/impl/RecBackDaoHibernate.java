/*
 * Stores and loads RecBack records (sequential step-back activities) via the inherited Hibernate
 * template: get by id, insert, save-or-update, delete and an unfiltered list of all rows.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IRecBackDao;
import com.solvovel.kpi.flow.valueobject.RecBack;

import java.util.List;

/**
 * 顺序后退活动
 */
public class RecBackDaoHibernate extends BaseDao implements IRecBackDao {

	public RecBack getRecBack(String id) {
		return (RecBack)getHibernateTemplate().get(RecBack.class, id);
	}

	public void addRecBack(RecBack recBack) {
		getHibernateTemplate().save(recBack);
		
	}

	public void updateRecBack(RecBack recBack) {
		// saveOrUpdate inserts a transient object and updates a persistent or detached one, so
		// this also accepts new records.
		getHibernateTemplate().saveOrUpdate(recBack);
		
	}

	public void deleteRecBack(RecBack recBack) {
		getHibernateTemplate().delete(recBack);
		
	}

	public List listRecBacks() {
		return (List)getHibernateTemplate().find("from RecBack");
	}

	@Override
	protected Class getModelClass() {
		return this.getClass();
	}

}
