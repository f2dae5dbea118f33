/*
 * Hibernate DAO for HandlerRule entities that adds a criteria query listing rules by business code
 * in ascending id order.
 */
package com.solvovel.kpi.common.handler.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.handler.dao.IHandlerRuleDao;
import com.solvovel.kpi.common.handler.vo.HandlerRule;

import java.util.List;

import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;

public class HandlerRuleDaoImpl extends BaseDao<HandlerRule> implements IHandlerRuleDao
{
	@Override
	protected Class<HandlerRule> getModelClass()
	{
		return HandlerRule.class;
	}
	
	/**
	 * 根据业务应用名检索HandlerRule实例集合，按id升序
	 */
	@SuppressWarnings("unchecked")
	public List<HandlerRule> listHandlerRules(String busiCode)
			throws DaoException
	{
		// Without wildcards, like matches the business code exactly; a caller who passes % or _
		// gets pattern matching instead. The query runs in the current session.
		return getSession().createCriteria(HandlerRule.class).add(
				Expression.like("busiCode", busiCode)).addOrder(Order.asc("id"))
				.list();
	}
}
