/*
 * Extends the generic Group DAO with one lookup that returns an untyped list for an organisation
 * id string.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.org.vo.Group;

import java.util.List;

public abstract interface IGroupDao
  extends IBaseDao<Group>
{
  public abstract List listGroupByID(String orgId)
    throws DaoException;
}
