/*
 * Extends the generic UserCommInfo DAO with two single-record lookups, one by login id and one by
 * a UUV user id plus an int type; both declare DaoException.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.org.vo.UserCommInfo;

public abstract interface IUserCommonInfoDao
  extends IBaseDao<UserCommInfo>
{
  public abstract UserCommInfo findCommonInfoByLoginID(String loginId)
    throws DaoException;
  
  public abstract UserCommInfo findCommonInfoByUUVUserID(String uuvUserId, int type)
    throws DaoException;
}
