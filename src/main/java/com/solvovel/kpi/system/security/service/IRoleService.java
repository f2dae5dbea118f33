package com.solvovel.kpi.system.security.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.security.vo.Resource;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.kpi.system.security.vo.UserRole;

import java.util.List;

public interface IRoleService extends IBaseService<Role>{
	/**
	 * 创建角色
	 * @param role
	 * @throws ServiceException
	 */
    public void createRole(Role role) throws ServiceException;

    /**
     * 更新角色
     * @param role
     * @throws ServiceException
     */
    public void updateRole(Role role) throws ServiceException;
        
    /**
     * 删除角色
     * @param id
     * @throws ServiceException
     */
    public void deleteRole(String id) throws ServiceException ;
    
    /**
     * 根据角色ID查找
     * @param id
     * @return
     * @throws ServiceException
     */
    public Role findRoleById(String id) throws ServiceException;
    
    /**
     * 角色授权
     * @param resourceIds
     * @param roleId
     */
    public void grantResource(String[] resourceIds, String roleId) throws ServiceException;
    
    /**
     * 角色分配用户
     * @param userId
     * @param roleId
     */
    public void grantRoleUser(String userId, String roleId) throws ServiceException;
    
    /**
     * 撤销用户的某些角色
     * @param roleIds
     * @param userId
     * @throws ServiceException
     */
    public void depriveUser(String[] roleIds, String userId) throws ServiceException;
    
    
    /**
     * 获取角色列表(当前角色的孩子角色）
     * @param parentRoleId,父节点，可为null,为空时查询所有根节点，否则查询此节点的所有子角色
     * @return
     * @throws ServiceException
     */
    public List listRolesById(String parentRoleId) throws ServiceException;
    
    /**
     * 角色列出可以访问的资源列表
     * @param roleId
     * @return
     * @throws ServiceException
     */
    public List listResourceInRole(String roleId) throws ServiceException;
    
    /**
     * 保存此角色控制的用户和机构范围
     * @param roleId
     * @param orgIds
     * @param userIds
     */
    public void saveContorlDomain(String roleId, String[] orgIds, String[] userIds);

    /**
     * 根据roleId查询t_user_role
     * @param roleId
     * @return
     */
    public List<UserRole> findUserByRole(String roleId);
    
    /**
     * 查询当前角色是否有操作此资源的权限
     * @param res
     * @return
     */
    public boolean hasResource(Resource res);
    
    /**
     * 根据父角色查询最大序号(同一父角色下的序号)
     * @param parentRoleId
     * @return
     */
    public int findRoleMaxPriority(String parentRoleId);
    
    /**
     * 获取当前用户的最大权限
     * @return
     */
    public int getCurrentUserAddressScope();
    
    /**
     * 获取当前用户级别最大的角色
     * @return
     */
    public List<Role> getMaxScopeRoot();
    
    /**
     * 获取默认的审核地址(组织范围是地级市，自然层在1层，以层级递进为排序)
     * @return
     */
    public Role getDefaultResourceView();
    
    /**
     * 判断能不能编辑此角色的资源(此用户角色一旦拥有权限，而父角色是没有权限的，当前用户就不可以编辑)
     * @param role
     * @return
     */
    public int canEdit(Role role);
    
    /**
     * 查询与传入的userId具有相同公司,相同角色权限的角色
     * @param userId
     * @return
     */
    public List<Role> getRolesByAllUser(String userId);
}
