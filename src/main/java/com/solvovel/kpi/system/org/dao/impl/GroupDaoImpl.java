/*
 * Lists Group records for one organisation through an HQL query built from the model class name
 * and run through PageHelper.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.org.dao.IGroupDao;
import com.solvovel.kpi.system.org.vo.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupDaoImpl
  extends BaseDao<Group>
  implements IGroupDao
{
  protected Class getModelClass()
  {
    return Group.class;
  }
  
  public List listGroupByID(String orgId)
    throws DaoException
  {
    StringBuilder sb = new StringBuilder();
    sb.append("from ");
    sb.append(getModelClass().getName());
    // With the imported Group class this yields "from com.solvovel.kpi.system.org.vo.Group where
    // org.id=?", whose one placeholder is filled from params.
    sb.append(" where org.id=?");
    String queryString = sb.toString();
    List<Object> params = new ArrayList<Object>();
    params.add(orgId);
    // These cache settings are applied to the object that getHibernateTemplate returns and are not
    // reset after the query.
    getHibernateTemplate().setCacheQueries(true);
    getHibernateTemplate().setQueryCacheRegion("listGroupByID");
    List list = PageHelper.executeQuery(getSession(), queryString, params).list();
    return list;
  }
}
