/*
 * Extends the generic Org DAO with reads and writes over Org lists, UUVOrg records addressed by an
 * integer log id, and User lists. Some methods declare DaoException and others declare no checked
 * exception, so callers must handle failures method by method.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.UUVOrg;
import com.solvovel.kpi.system.org.vo.UniformType;
import com.solvovel.kpi.system.org.vo.User;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public abstract interface IOrgDao
  extends IBaseDao<Org>
{
  public abstract List<Org> listChildrenOrg(String orgId)
    throws DaoException;
  
  public abstract List<Org> listChildrenOrgNoPage(String orgId);
  
  public abstract List listHistory(String orgId)
    throws DaoException;
  
  public abstract List<Org> listOrgByLayer(int layer)
    throws DaoException;
  
  public abstract List<Org> listOrgByLine(List<UniformType> lines)
    throws DaoException;
  
  public abstract List<UUVOrg> listUUVOrg(String uuvOrgId)
    throws DaoException;
  
  /**
   * Returns UUVOrg records rather than Org, filtered by an org id, an operation type string and a
   * java.util.Date.
   */
  public abstract List<UUVOrg> listSyncBeforInfo(String orgId, String operType, Date syncDate)
    throws DaoException;
  
  public abstract void updateOrg(UUVOrg uuvOrg)
    throws DaoException;
  
  public abstract void addOrg(UUVOrg uuvOrg)
    throws DaoException;
  
  public abstract UUVOrg findUUVOrgByLogId(int logId)
    throws DaoException;
  
  public abstract UUVOrg findBeforeUUVOrgByLogId(int logId)
    throws DaoException;
  
  public abstract void hasSync(int logId)
    throws DaoException;
  
  public abstract List<Org> listInvadilOrg(List<Org> orgs);
  
  /**
   * Takes an OrgVo scope instead of Org objects, and its signature matches the NoRecursion variant
   * below exactly.
   */
  public abstract List<Org> listInvalidOrgs(List<OrgVo> orgScope, boolean flag);
  
  public abstract List<Org> listInvalidOrgsNoRecursion(List<OrgVo> orgScope, boolean flag);
  
  /**
   * Returns a double, while UniformTypeDao.getMaxPriority returns an int for the same single
   * parent id argument.
   */
  public abstract double getMaxPriority(String parentId);
  
  /**
   * Takes an entity name string and any Serializable id and returns a plain Object, so callers
   * must cast the result.
   */
  public abstract Object findById(String entityName, Serializable id);
  
  public abstract List<Org> listOrgByDefault1Id(String default1Id);
  
  public abstract List<Org> listAllOrgs();
  
  public abstract List<Org> listValidOrgs();
  
  public abstract List<User> listAllUserByOrgId(String orgId, int type);
}
