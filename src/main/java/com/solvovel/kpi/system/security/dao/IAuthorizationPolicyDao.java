package com.solvovel.kpi.system.security.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

import java.util.List;
import java.util.Map;

/**
 * 授权策略访问接口
 */
public interface IAuthorizationPolicyDao extends
		IBaseDao<AuthorizationPolicy> {

	/**
	 * 查询某种资源和权限的授权规则对象列表查询某种资源和某种权限的对应的授权规则记录
	 * 
	 * @param reource
	 *            资源id
	 * @param reourceType
	 *            资源类型
	 * @param busiType
	 *            权限
	 * @return
	 * @throws DaoException
	 *             服务层异常
	 */
	public List findAuthPolicy(String reource, int reourceType,
			int busiType) throws DaoException;

	/**
	 * 删除某种资源和权限的授权规则对象列表查询某种资源和某种权限的对应的授权规则记录
	 * 
	 * @param reource
	 *            资源id
	 * @param reourceType
	 *            资源类型
	 * @param busiType
	 *            权限
	 * @throws DaoException
	 *             服务层异常
	 */
	public void deleteAuthPolicyByAuthType(String reource,
			int reourceType, int busiType, int authType) throws DaoException;

	/**
	 * 删除某种资源和权限的授权规则对象列表
	 * 
	 * @param reource
	 *            资源id
	 * @param reourceType
	 *            资源类型
	 * @param busiType
	 *            权限
	 * @throws DaoException
	 *             服务层异常
	 */
	public void deleteAuthPolicy(String reource, int reourceType,
			int busiType) throws DaoException;

	/**
	 * 根据授权实体确定某种资源和某种权限的对应的授权规则记录
	 * 
	 * @param rsAuth
	 *            授权策略
	 * @return 授权策略对象列表
	 * @throws DaoException
	 *             持久层异常
	 */
	public List findAuthPolicyByWasObject(Map<Object, Object> rsAuth)
			throws DaoException;

	/**
	 * 记录资源授权记录集
	 * 
	 * @param rsAuths
	 *            资源授权记录集
	 * @throws DaoException
	 *             服务层异常
	 */
	public void createBatch(List<AuthorizationPolicy> rsAuths)
			throws DaoException;

	/**
	 * 返回某一资源权限的个数
	 * 
	 * @param resource
	 *            资源id
	 * @param reourceType
	 *            资源类型
	 * @return
	 * @throws DaoException
	 *             服务层异常
	 */
	public int getAuthCount(String resource, int reourceType)
			throws DaoException;

	/**
	 * 查询某种资源对应的授权规则记录ID
	 * 
	 * @param reource
	 *            资源id
	 * @param reourceType
	 *            资源类型
	 * @return 授权规则ID列表
	 * @throws DaoException
	 *             服务层异常
	 */
	public List<String> findAuthPolicy(String reource, int reourceType)
			throws DaoException;
	
	/**
	 * 根据资源id, 类名, 授权机构查询授权规则
	 * @param reource
	 * @param reourceClass
	 * @param authOrgVo
	 * @return
	 */
	public List<AuthorizationPolicy> findAuthorizationPolicy(String reource, String reourceClass, OrgVo authOrgVo);
	
	/**
	 * 根据类名, 执行机构id及机构类型查询授权规则
	 * @param resourceClass
	 * @param wasObjectId
	 * @param wasObjectType
	 * @return
	 */
	public List<AuthorizationPolicy> findAuthorizationPolicy(String resourceClass, String wasObjectId, int wasObjectType);
	
	/**
	 * 根据类名, 授权类型, 机构id及机构类型查询授权规则
	 * @param reourceClass
	 * @param authType
	 * @param currentUserDefaultId
	 * @param orgVoType
	 * @return
	 */
	public List<AuthorizationPolicy> findAuthorizationPolicy(String reourceClass, int authType, String currentUserDefaultId, int orgVoType);
	
	/**
	 * 根据资源, 类名, 业务类型及授权类型查询授权规则
	 * @param reource
	 * @param reourceClass
	 * @param busiType
	 * @param authType
	 * @return
	 */
	public List<AuthorizationPolicy> findAuthorizationPolicy(String reource, String reourceClass, int busiType, int authType);
	
	/**
	 * 根据类名, 业务类型, 授权类型及授权机构查询授权规则
	 * @param resourceClass
	 * @param busiType
	 * @param authType
	 * @param authOrgBaseVo
	 * @return
	 */
	public List<AuthorizationPolicy> findAuthorizationPolicy(String resourceClass, int busiType, int authType, OrgVo authOrgBaseVo);
}
