package com.solvovel.kpi.system.security.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

import java.util.List;

public interface IAdminScopeDao extends IBaseDao<AuthorizationPolicy> {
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
            int managerType, int resourceType) throws DaoException;

    /**
     * 删除管理范围
     * 
     * @param managerId
     * @param managerType
     * @param resourceType
     * @throws DaoException
     */
    public void deleteAdminScope(String managerId, int managerType,
            int resourceType) throws DaoException;
}
