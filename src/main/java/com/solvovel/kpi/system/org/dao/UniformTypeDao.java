/*
 * Extends the generic UniformType DAO with list, count, maximum-priority and search queries keyed
 * by an int type or a parent id; all declare DaoException.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.org.vo.UniformType;

import java.util.List;

public abstract interface UniformTypeDao
  extends IBaseDao<UniformType>
{
  public abstract List listUniformTypeById(String id, int type)
    throws DaoException;
  
  public abstract int getDuplicateNameCount(String name, int type)
    throws DaoException;
  
  public abstract int getMaxPriority(String parentId)
    throws DaoException;
  
  /**
   * The argument order is type then name, the reverse of getDuplicateNameCount above.
   */
  public abstract List<UniformType> searchUniformType(int type, String name)
    throws DaoException;
}
