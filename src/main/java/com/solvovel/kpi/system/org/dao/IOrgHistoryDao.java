/*
 * Extends the generic OrgHistory DAO with three lookups by organisation id, one of which also
 * takes a version string; each declares DaoException.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.org.vo.OrgHistory;

import java.util.List;

public abstract interface IOrgHistoryDao
  extends IBaseDao<OrgHistory>
{
  public abstract OrgHistory findCurrOrgById(String orgId)
    throws DaoException;
  
  public abstract List<OrgHistory> listHistory(String orgId)
    throws DaoException;
  
  public abstract OrgHistory findLatestVersion(String orgId, String version)
    throws DaoException;
}
