/*
 * Generic DAO for PersonQueryData entities; all behaviour comes from IBaseDao.
 */
package com.solvovel.kpi.system.favorite.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.system.favorite.vo.PersonQueryData;

public interface IPersonQueryDataDao extends IBaseDao<PersonQueryData>{

}
