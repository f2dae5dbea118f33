/*
 * Lists one user's history records, newest first by modifyDate, through a Hibernate Criteria query
 * on the session inherited from BaseDao.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.system.org.dao.IUserHistoryDao;
import com.solvovel.kpi.system.org.vo.UserHistory;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;

public class UserHistoryDaoImpl extends BaseDao<UserHistory> implements IUserHistoryDao {

	@Override
	protected Class<UserHistory> getModelClass() {
		return UserHistory.class;
	}

	/**
	 * 按时间的降序列出某个员工的历史简历.
	 */
	@SuppressWarnings("unchecked")
	public List<UserHistory> listHistoryByID(String userID) {
		Criteria crit = this.getSession().createCriteria(getModelClass());
		// Filters on the id of the associated user property, so only that user's records come
		// back; an id with no records yields an empty list.
		crit.add(Expression.eq("user.id", userID)).addOrder(Order.desc("modifyDate"));
		return crit.list();
	}

}
