/*
 * Generic DAO for PersonQueryScope entities; all behaviour comes from IBaseDao.
 */
package com.solvovel.kpi.system.favorite.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.system.favorite.vo.PersonQueryScope;

public interface IPersonQueryScopeDao extends IBaseDao<PersonQueryScope>{

}
