/*
 * Extends the generic Position DAO with three queries: an untyped list by org id, an int count for
 * an org id and a name, and a name search within an OrgVo scope list.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.Position;

import java.util.List;

public abstract interface IPositionDao
  extends IBaseDao<Position>
{
  public abstract List listPosition(String orgId)
    throws DaoException;
  
  public abstract int getDuplicateNameCount(String orgId, String name)
    throws DaoException;
  
  public abstract List<Position> searchPosition(String name, List<OrgVo> orgScope)
    throws DaoException;
}
