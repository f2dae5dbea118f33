/*
 * Extends the generic User DAO with lookups, searches and deletions on User records, filtered by
 * org id, logon id, UUV id with an int type, effective year and month, or org scopes. Some methods
 * return raw lists or declare no checked exception. The type selector is a String in some
 * signatures and an int in others, so callers must match each signature.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;

import java.util.List;
import java.util.Map;

public abstract interface IUserDao
  extends IBaseDao<User>
{
  public abstract List listUserByOrgId(String orgId)
    throws DaoException;
  
  public abstract List<User> listUserByOrgIdNoPage(String orgId, String type)
    throws DaoException;
  
  public abstract List<User> listAllUserByOrg(String orgId, String type)
    throws DaoException;
  
  public abstract List<User> findUserByLogonId(String logonId)
    throws DaoException;
  
  public abstract User findUserByLogonidAndPwd(String logonId, String password);
  
  public abstract User findUserByLogonid(String logonId);
  
  public abstract List searchByLogonId(String logonId)
    throws DaoException;
  
  /**
   * Conditions arrive as a string-keyed map of arbitrary values, and this signature does not fix
   * which keys are recognised.
   */
  public abstract List queryUser(Map<String, Object> conditions)
    throws DaoException;
  
  public abstract List<User> searchUser(String keyword, String[] orgIds)
    throws DaoException;
  
  public abstract void deleteRelationship(String userId)
    throws DaoException;
  
  public abstract User findUserByMSS(String mssId)
    throws DaoException;
  
  public abstract void delete(String id)
    throws DaoException;
  
  public abstract User findByLoginIdAndOrgId(String loginId, String orgId)
    throws DaoException;
  
  public abstract List<User> findUserByUUVID(String uuvId, int type)
    throws DaoException;
  
  public abstract User findUserByOrgIDAndUUVID(String orgId, String uuvId, int type)
    throws DaoException;
  
  /**
   * Returns id strings rather than User objects, for an org and a numeric year and month.
   */
  public abstract List<String> findUserAllIdsByEffectDate(String orgId, int year, int month)
    throws DaoException;
  
  public abstract List<User> listInvalidUsersByOrgSope(List orgScope, boolean flag)
    throws DaoException;
  
  public abstract List<User> listInvalidUsersByOrgScopeNoRecursion(List<OrgVo> orgScope, boolean flag)
    throws DaoException;
  
  public abstract List<User> listByOrgRemoveGiven(String orgId, List<String> userIds, int type);
  
  /**
   * Overloads listAllUserByOrg above: this version takes a list of Org objects and a boolean flag
   * instead of a single org id.
   */
  public abstract List<User> listAllUserByOrg(List<Org> orgs, String type, boolean flag)
    throws DaoException;
  
  public abstract List<String> listUserAllIds(String orgId);
  
  public abstract List<User> findAllUsersByUserCommonId(String userCommonId);
  
  public abstract List<User> findAllUsersByOrgAndAssType(List<String> orgIds, int assType);
}
