/*
 * Reads and deletes the authorization policy rows that make up a manager's scope for one resource
 * type, keyed on manager id, manager type and resource type. Deletion reuses the lookup, so both
 * operations match exactly the same rows.
 */
package com.solvovel.kpi.system.security.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.security.dao.IAdminScopeDao;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

import java.util.ArrayList;
import java.util.List;

public class AdminScopeDaoImpl extends BaseDao<AuthorizationPolicy> implements
        IAdminScopeDao {

    /**
     * 覆写模型类
     * 
     * @return
     */
    protected Class<AuthorizationPolicy> getModelClass() {
        return AuthorizationPolicy.class;
    }

    /**
     * 获取某种管理范围
     * 
     * @param managerId
     * @param managerType
     * @param resourceType
     * @return
     * @throws DaoException
     */
    public List<AuthorizationPolicy> getAdminScope(String managerId,
            int managerType, int resourceType) throws DaoException {
        // Positional parameters are bound in list order: manager id, manager type, resource type.
        // Reordering the adds below changes which column each value is compared with.
        String queryHql = new StringBuilder("from ").append(
                getModelClass().getName()).append(
                " where wasObjectId=? and wasObjectType=? and reourceType=?")
                .toString();
        List<Object> paramList = new ArrayList<Object>();
        paramList.add(managerId);
        paramList.add(managerType);
        paramList.add(resourceType);
        List<AuthorizationPolicy> adminScopeList = PageHelper
                .executeQueryWithoutPage(getSession(), queryHql, paramList)
                .list();
        return adminScopeList;
    }

    /**
     * 删除管理范围
     * 
     * @param managerId
     * @param managerType
     * @param resourceType
     * @throws DaoException
     */
    public void deleteAdminScope(String managerId, int managerType,
            int resourceType) throws DaoException {
        List<AuthorizationPolicy> deleteList = getAdminScope(managerId,
                managerType, resourceType);
        // An empty lookup result deletes nothing and raises no error.
        super.getHibernateTemplate().deleteAll(deleteList);
    }
}
