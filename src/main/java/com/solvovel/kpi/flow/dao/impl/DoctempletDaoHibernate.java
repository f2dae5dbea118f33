/*
 * Handles Doctemplet persistence through the Hibernate template from BaseDao: get by id, save,
 * save-or-update, delete and a list of all rows.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IDoctempletDao;
import com.solvovel.kpi.flow.valueobject.Doctemplet;

import java.util.List;

public class DoctempletDaoHibernate extends BaseDao implements IDoctempletDao{

	public Doctemplet getDoctemplet(String id) {
		return (Doctemplet)this.getHibernateTemplate().get(Doctemplet.class,id);
	}

	public void addDoctemplet(Doctemplet doctemplet) {
		// save treats the object as new and assigns its identifier, while updateDoctemplet also
		// accepts objects that are already stored.
		this.getHibernateTemplate().save(doctemplet);

	}

	public void updateDoctemplet(Doctemplet doctemplet) {
		this.getHibernateTemplate().saveOrUpdate(doctemplet);

	}

	public void deleteDoctemplet(Doctemplet doctemplet) {
		this.getHibernateTemplate().delete(doctemplet);

	}

	public List listDoctemplets() {
		String hql = "from Doctemplet";
		// Loads every Doctemplet row with an unfiltered HQL query, and an empty table gives an
		// empty list.
		return this.getHibernateTemplate().find(hql);

	}

	@Override
	protected Class getModelClass() {
		return this.getClass();
	}
}
