package com.solvovel.kpi.common.handler.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.common.handler.vo.Handler;
import com.solvovel.kpi.common.handler.vo.HandlerInstance;

/**
 * <p>
 * Handler实体类 DAO
 * </p>
 */

public interface IHandlerDao extends IBaseDao<Handler>
{
	/**
	 * 根据id查询HandlerInstance
	 * 
	 * @param instanceId
	 * @return
	 */
	public HandlerInstance findHandlerInstance(String instanceId);
}
