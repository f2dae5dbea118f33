package com.solvovel.kpi.system.security.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.vo.Role;

import java.util.List;
import java.util.Map;

/**
 * 角色数据访问
 */

public interface IRoleDao extends IBaseDao<Role> {

    /**
     * 创建一个角色
     * 
     * @param role
     */
    public void createRole(Role role) throws DaoException;

    /**
     * 修改一个角色
     * 
     * @param role
     */
    public void updateRole(Role role) throws DaoException;

    /**
     * 删除一个角色
     * 
     * @param roleId
     */
    public void deleteRole(String roleId) throws DaoException;

    /**
     * 查询角色信息
     * 
     * @param roleId
     * @return
     */
    public Role findRoleById(String roleId) throws DaoException;

    /**
     * 查询角色列表
     * 
     * @param params
     * @return
     */
    public List searchRoles(Map params) throws DaoException;

    /**
     * 查询所有的第一层的角色
     * 
     * @return 角色列表
     */
    public List listRootRoles() throws DaoException;

    /**
     * 获取系统已存在角色的最大权值
     * 
     * @param parentId
     *            父角色ID
     * @return 权值
     */
    public int getMaxPriority(String parentId) throws DaoException;

    /**
     * 查询角色信息列表
     * 
     * @param roleId
     * @return
     */
    public List listRoleById(String roleId) throws DaoException;

    /**
     * 查询角色对应的用户列表
     * 
     * @param roleId
     * @return
     * @throws DaoException
     */
    public List findUsersByRole(String roleId) throws DaoException;
    
    /**
     * 查询对应的用户列表
     * 
     * @param roleId
     * @param sign
     * @return
     */
    public List<User> listUserByRole(String roleId, boolean sign);
    
    /**
     * 查询用户对应的角色列表
     * 
     * @param userId
     * @return
     */
    public List<Role> findByAllUser(String userId);
}
