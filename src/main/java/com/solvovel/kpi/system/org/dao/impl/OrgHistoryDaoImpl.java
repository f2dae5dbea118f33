/*
 * Reads organization history rows through Hibernate criteria on the OrgHistory entity;
 * getModelClass tells the inherited session helpers which entity to query. Rows are looked up by
 * orgID alone or by orgID with parentID, and each method builds its own criteria without shared
 * state.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.org.dao.IOrgHistoryDao;
import com.solvovel.kpi.system.org.vo.OrgHistory;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

/**
 * 组织机构历史数据处理类
 */
public class OrgHistoryDaoImpl extends BaseDao<OrgHistory> implements
		IOrgHistoryDao {

	@Override
	protected Class<OrgHistory> getModelClass() {
		return OrgHistory.class;
	}

	public OrgHistory findCurrOrgById(String orgID) throws DaoException {
		Criteria crit = this.getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("orgID", orgID));
		// Matches only rows whose effectOUTYM equals 999999; uniqueResult gives null when none
		// match and throws when more than one does.
		crit.add(Expression.eq("effectOUTYM", 999999)); //失效年月
		return (OrgHistory)crit.uniqueResult();
	}

	public List<OrgHistory> listHistory(String orgID) throws DaoException {
		Criteria crit = this.getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("orgID", orgID));
		// Newest first: rows with the latest effectINDATE come at the head of the list.
		crit.addOrder(Order.desc("effectINDATE")); 
		return crit.list();
	}

	/**
	 * 获得某机构下的的最大版本
	 */
	public OrgHistory findLatestVersion(String orgID,String parentID) throws DaoException {
		Criteria crit = this.getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("orgID", orgID));
		crit.add(Expression.eq("parentID",parentID));
		// The first pass returns only the largest effectOUTYM for this org and parent pair, or
		// null when the pair has no rows.
		crit.setProjection(Projections.max("effectOUTYM"));
		Object maxYM = crit.uniqueResult();
		if (maxYM == null) {
			return null;
		}
		Criteria latest = this.getSession().createCriteria(getModelClass());
		latest.add(Expression.eq("orgID", orgID));
		latest.add(Expression.eq("parentID", parentID));
		latest.add(Expression.eq("effectOUTYM", maxYM));
		// Several rows may share that maximum; capping the result at one stops uniqueResult from
		// throwing, and with no ordering the database picks the row.
		latest.setMaxResults(1);
		return (OrgHistory) latest.uniqueResult();
	}
}
