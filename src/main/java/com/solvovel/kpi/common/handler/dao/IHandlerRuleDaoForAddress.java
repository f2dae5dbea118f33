/*
 * DAO contract over OrgRuleHandler entities with one extra query that returns them by business
 * code as a raw list.
 */
package com.solvovel.kpi.common.handler.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.handler.vo.OrgRuleHandler;

import java.util.List;

public interface IHandlerRuleDaoForAddress extends IBaseDao<OrgRuleHandler>
{
	/**
	 * 根据业务系统名称检索实体类集合
	 * 
	 * @param busiCode
	 * @return
	 * @throws DaoException
	 */
	public List listHandlerRulesForAddress(String busiCode)
			throws DaoException;
}
