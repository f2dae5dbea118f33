/*
 * Extends the generic UserMoveRequisition DAO with two lookups that have identical signatures.
 * Each takes a list of Org objects, returns UserMoveRequisition records and declares DaoException.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.UserMoveRequisition;

import java.util.List;

public abstract interface IUserMoveDao
  extends IBaseDao<UserMoveRequisition>
{
  public abstract List<UserMoveRequisition> listRequisitionInByOrgID(List<Org> orgs)
    throws DaoException;
  
  public abstract List<UserMoveRequisition> listRequisitionOutByOrgID(List<Org> orgs)
    throws DaoException;
}
