/*
 * Hibernate-backed DAO for HandlerInstance entities; its only own code names the entity class for
 * its BaseDao parent.
 */
package com.solvovel.kpi.common.handler.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.handler.dao.IHandlerInstanceDao;
import com.solvovel.kpi.common.handler.vo.HandlerInstance;

public class HandlerInstanceDaoImpl extends BaseDao<HandlerInstance> implements IHandlerInstanceDao
{
	@Override
	protected Class getModelClass()
	{
		return HandlerInstance.class;
	}
}
