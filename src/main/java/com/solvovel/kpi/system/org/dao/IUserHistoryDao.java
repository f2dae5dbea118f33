/*
 * Extends the generic UserHistory DAO with one typed lookup that lists history by user id.
 */
package com.solvovel.kpi.system.org.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.system.org.vo.UserHistory;

import java.util.List;

public abstract interface IUserHistoryDao
  extends IBaseDao<UserHistory>
{
  public abstract List<UserHistory> listHistoryByID(String userId);
}
