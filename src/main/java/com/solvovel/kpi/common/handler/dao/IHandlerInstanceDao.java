/*
 * Generic DAO contract for HandlerInstance, adding nothing to IBaseDao.
 */
package com.solvovel.kpi.common.handler.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.common.handler.vo.HandlerInstance;

public interface IHandlerInstanceDao extends IBaseDao<HandlerInstance>
{
}
