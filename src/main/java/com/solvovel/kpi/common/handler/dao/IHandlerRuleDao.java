/*
 * DAO contract for HandlerRule that adds one query listing the rules whose business code matches a
 * given value.
 */
package com.solvovel.kpi.common.handler.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.handler.vo.HandlerRule;

import java.util.List;

public interface IHandlerRuleDao extends IBaseDao<HandlerRule>
{
	/**
	 * 根据业务系统名称检索HandlerRule集合
	 * 
	 * @param busiCode
	 * @return
	 * @throws DaoException
	 */
	public List<HandlerRule> listHandlerRules(String busiCode)
			throws DaoException;
}
