/*
 * Extends the generic UUVOrg DAO. Single UUVOrg records are found and updated by an int log id,
 * while list queries filter by an id list, a type string or an org id. No method declares a
 * checked exception.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.system.org.vo.UUVOrg;

import java.util.List;

public abstract interface IUUVOrgDao
  extends IBaseDao<UUVOrg>
{
  public abstract List<UUVOrg> listChangeLog(List<String> ids, String type);
  
  public abstract UUVOrg findChangeLog(int logId);
  
  public abstract void updateChangeLog(int logId);
  
  public abstract List<UUVOrg> listAddRelationsLog(String type);
  
  public abstract List<UUVOrg> listModRelationsLog(String type, String orgId);
  
  public abstract List<UUVOrg> listDelReationsLog(List<String> ids);
  
  public abstract UUVOrg findRelationsLog(int logId, String type);
  
  public abstract void updateRelations(int logId);
}
