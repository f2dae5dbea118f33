/*
 * Gives get, insert, update, delete and list-all access to RecBackItem, the target-value
 * adjustment entries, by passing each call to the inherited Hibernate template.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IRecBackItemDao;
import com.solvovel.kpi.flow.valueobject.RecBackItem;

import java.util.List;

/**
 * 目标值调整表（业绩辅导、值调整）
 */
public class RecBackItemDaoHibernate extends BaseDao implements IRecBackItemDao {

	public RecBackItem getRecBackItem(String id) {
		// Returns null when no RecBackItem has this id.
		return (RecBackItem)getHibernateTemplate().get(RecBackItem.class, id);
	}

	public void addRecBackItem(RecBackItem recBackItem) {
		getHibernateTemplate().save(recBackItem);
		
	}

	public void updateRecBackItem(RecBackItem recBackItem) {
		getHibernateTemplate().saveOrUpdate(recBackItem);
		
	}

	public void deleteRecBackItem(RecBackItem recBackItem) {
		getHibernateTemplate().delete(recBackItem);
		
	}

	public List listRecBackItems() {
		// Returns all RecBackItem rows with no filter or ordering.
		return (List)getHibernateTemplate().find("from RecBackItem");
	}

	@Override
	protected Class getModelClass() {
		return this.getClass();
	}

}
