/*
 * Hibernate DAO for OrgRuleHandler entities with a criteria query listing those whose business
 * code matches a pattern.
 */
package com.solvovel.kpi.common.handler.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.handler.dao.IHandlerRuleDaoForAddress;
import com.solvovel.kpi.common.handler.vo.OrgRuleHandler;

import java.util.List;

import org.hibernate.criterion.Expression;

public class HandlerRuleForAddressDaoImpl extends BaseDao<OrgRuleHandler>
		implements IHandlerRuleDaoForAddress
{
	@Override
	protected Class getModelClass()
	{
		return OrgRuleHandler.class;
	}
	
	/**
	 * 根据业务应用名，检索实体类集合
	 */
	public List listHandlerRulesForAddress(String busiCode) throws DaoException
	{
		// Uses the same like matching as the HandlerRule query but sets no ordering, so rows come
		// back in whatever order the database returns.
		return getSession().createCriteria(OrgRuleHandler.class).add(
				Expression.like("busiCode", busiCode)).list();
	}
}
