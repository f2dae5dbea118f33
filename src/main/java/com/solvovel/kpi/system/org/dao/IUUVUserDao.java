/*
 * Follows the same pattern as the UUVOrg DAO, for UUVUser records: lists filtered by an id list or
 * a type string, single lookups by an int log id, and void updates that take only that log id.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.system.org.vo.UUVUser;

import java.util.List;

public abstract interface IUUVUserDao
  extends IBaseDao<UUVUser>
{
  public abstract List<UUVUser> listUserChangeLogs(List<String> ids);
  
  public abstract List<UUVUser> listAllAddChangeLogs();
  
  public abstract List<UUVUser> listUserRelations(String type);
  
  public abstract UUVUser findRelation(int logId, String type);
  
  public abstract UUVUser findChangeLog(int logId);
  
  public abstract void updateChangeLog(int logId);
  
  public abstract void updateRelation(int logId);
}
