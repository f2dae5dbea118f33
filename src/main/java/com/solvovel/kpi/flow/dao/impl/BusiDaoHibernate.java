/*
 * Hibernate DAO for Busi: the create, update, delete and find methods hand straight to the BaseDao
 * operations, and the list methods run HQL through HibernateTemplate.find.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.dao.IBusiDao;
import com.solvovel.kpi.flow.valueobject.Busi;

import java.util.List;

public class BusiDaoHibernate extends BaseDao<Busi> implements IBusiDao {

	public void createBusi(Busi busi) throws DaoException {
		super.create(busi);
	}

	public void updateBusi(Busi busi) throws DaoException {
		super.update(busi);
	}

	public void deleteBusi(Busi busi) throws DaoException {
		super.delete(busi);
	}

	public void deleteBusiById(String id) throws DaoException {
		// Deletes by id through the BaseDao overload taking a String, so the caller needs no
		// loaded Busi.
		super.delete(id);
	}

	public Busi findBusiById(String id) throws DaoException {
		return super.findById(id);
	}

	public List listBusis() throws DaoException {
		String hql = "from Busi busi order by busi.id";

		return (List) this.getHibernateTemplate().find(hql);
	}

	public List listBusisByHQL(String hql) throws DaoException {
		// Runs the given HQL unchanged with no bound parameters.
		return (List) this.getHibernateTemplate().find(hql);
	}

	@Override
	protected Class getModelClass() {
		return Busi.class;
	}
}
