/*
 * Hibernate DAO for Handler entities that also loads HandlerInstance rows by id.
 */
package com.solvovel.kpi.common.handler.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.handler.dao.IHandlerDao;
import com.solvovel.kpi.common.handler.vo.Handler;
import com.solvovel.kpi.common.handler.vo.HandlerInstance;

public class HandlerDaoImpl extends BaseDao<Handler> implements IHandlerDao
{
	@Override
	protected Class<Handler> getModelClass()
	{
		return Handler.class;
	}

	/**
	 * 根据id加载HandlerInstance
	 */
	public HandlerInstance findHandlerInstance(String instanceId)
	{
		// Hibernate load may return an uninitialised proxy without querying, so an unknown id only
		// fails when the proxy is first used.
		return (HandlerInstance) getHibernateTemplate().load(
				HandlerInstance.class, instanceId);
	}
}
