/*
 * Queries, creates and deletes AuthorizationPolicy rows, which tie a resource (id, type and class)
 * to a business permission, an authorization type and a granted object given by id and type. Most
 * finders build HQL with named parameters and pass it with a parameter map to
 * PageHelper.executeQueryWithoutPage on the current session. Each delete method first runs the
 * matching finder and hands its result to the Hibernate template, so a finder and its delete
 * select the same rows. The two-argument findAuthPolicy and getAuthCount use the session directly,
 * and the findAuthorizationPolicy overloads differ in which columns they filter.
 */
package com.solvovel.kpi.system.security.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.security.dao.IAuthorizationPolicyDao;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;
import com.solvovel.kpi.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Expression;

/**
 * 授权策略访问接口
 */
public class AuthorizationPolicyDaoImpl extends
		BaseDao<AuthorizationPolicy> implements IAuthorizationPolicyDao {

	/**
	 * 覆写获取向对应的模型类对应 Java 类
	 * 
	 * @return 模型类
	 */
	protected Class getModelClass() {
		return AuthorizationPolicy.class;
	}

	/**
	 * 查询某种资源和某种权限的对应的授权规则记录
	 * 
	 * @param reource
	 *            资源id
	 * @param reourceType
	 *            资源类型
	 * @param busiType
	 *            权限
	 * @return List 授权策略列表
	 * @throws DaoException
	 *             服务层异常
	 */
	public List findAuthPolicy(String reource, int reourceType,
			int busiType) throws DaoException {
		// Each :name in the string is bound from the map key of the same name, so renaming only
		// one side breaks the query.
		String queryHql = "from AuthorizationPolicy where reource=:reource and reourceType=:reourceType "
				+ " and busiType=:busiType";
		Map<Object, Object> paramM = new HashMap<Object, Object>();
		paramM.put("reource", reource);
		paramM.put("reourceType", reourceType);
		paramM.put("busiType", busiType);
		return PageHelper.executeQueryWithoutPage(super.getSession(),
				queryHql, paramM).list();
	}

	/**
	 * 查询某种资源和某种权限的对应的授权规则记录
	 * 
	 * @param reource
	 *            资源id
	 * @param reourceType
	 *            资源类型
	 * @param busiType
	 *            权限
	 * @return List 授权策略列表
	 * @throws DaoException
	 *             服务层异常
	 */
	public List findAuthPolicyByAuthType(String reource,
			int reourceType, int busiType, int authType) throws DaoException {
		String queryHql = "from AuthorizationPolicy where reource=:reource and reourceType=:reourceType "
				+ " and busiType=:busiType and authType=:authType";
		Map<Object, Object> paramM = new HashMap<Object, Object>();
		paramM.put("reource", reource);
		paramM.put("reourceType", reourceType);
		paramM.put("busiType", busiType);
		paramM.put("authType", authType);
		return PageHelper.executeQueryWithoutPage(super.getSession(),
				queryHql, paramM).list();
	}

	/**
	 * 删除某种资源和某种权限的对应的授权规则记录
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
			int reourceType, int busiType, int authType) throws DaoException {
		// Loads the matching rows before deleting them, so the delete covers exactly what
		// findAuthPolicyByAuthType returns; no match means nothing is deleted.
		List list = findAuthPolicyByAuthType(reource, reourceType, busiType,
				authType);
		super.getHibernateTemplate().deleteAll(list);
	}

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
			int busiType) throws DaoException {
		// Unlike the four-argument delete, this ignores authType and removes every policy for the
		// given resource, resource type and permission.
		List list = findAuthPolicy(reource, reourceType, busiType);
		super.getHibernateTemplate().deleteAll(list);
	}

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
			throws DaoException {
		// The caller's map is passed through unchanged, so it must carry the keys reource,
		// authType, busiType, wasObjectId and wasObjectType.
		String queryHql = "from AuthorizationPolicy where reource=:reource "
				+ "\tand authType=:authType and "
				+ "busiType=:busiType and wasObjectId=:wasObjectId "
				+ " and wasObjectType=:wasObjectType";
		return PageHelper.executeQueryWithoutPage(super.getSession(),
				queryHql, rsAuth).list();
	}

	public void createBatch(List<AuthorizationPolicy> list) throws DaoException {
		// Persists the policies one at a time, in list order, through the base create; a null list
		// throws before anything is saved.
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			super.create((AuthorizationPolicy) iter.next());
		}
	}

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
			throws DaoException {
		// Counts by loading every matching entity and taking the list size, so the cost grows with
		// the number of policies on the resource.
		Criteria crit = getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("reource", resource));
		crit.add(Expression.eq("reourceType", reourceType));
		return crit.list().size();
	}

	/**
	 * 查询某种资源的所有授权规则记录ID
	 * 
	 * @param reource
	 *            资源id
	 * @param reourceType
	 *            资源类型
	 * @return List 授权策略ID列表
	 * @throws DaoException
	 *             服务层异常
	 */
	public List<String> findAuthPolicy(String reource, int reourceType)
			throws DaoException {
		// This overload selects only the id column, so the list holds ids rather than policy
		// objects.
		String hql = "select o.id from AuthorizationPolicy o where o.reource=? and o.reourceType=?";
		Query query = (Query) getSession().createQuery(hql);
		// 位置参数从0开始
		query.setString(0, reource);
		query.setInteger(1, reourceType);
		List<String> resultList = (List<String>) query.list();
		return resultList;
	}

	/**
	 * 查询某个资源, 某个类, 某个机构是否创建
	 * 
	 * @param reource
	 * @param reourceClass
	 * @param authOrgVo
	 * @return
	 */
	public List<AuthorizationPolicy> findAuthorizationPolicy(String reource,
			String reourceClass, OrgVo authOrgVo) {
		// The HQL names the reourceClass property but binds it under the key resourceClass. The
		// wasObjectId and wasObjectType keys are added only when authOrgVo is not null.
		String queryHql = "from AuthorizationPolicy where  reource=:reource and reourceClass=:resourceClass and  wasObjectId=:wasObjectId and wasObjectType=:wasObjectType";
		Map<Object, Object> paramM = new HashMap<Object, Object>();
		paramM.put("reource", reource);
		paramM.put("resourceClass", reourceClass);
		if(authOrgVo != null) {
			paramM.put("wasObjectId", authOrgVo.getId());
			// The organization type is bound in its integer form from orgInt.
			paramM.put("wasObjectType", authOrgVo.getType().orgInt());
		}
		return (List<AuthorizationPolicy>) PageHelper.executeQueryWithoutPage(super.getSession(), queryHql, paramM).list();
	}
	
	/**
	 * 根据类名, 执行机构id及机构类型查询
	 * @param resourceClass
	 * @param wasObjectId
	 * @param wasObjectType
	 * @return
	 */
	public List<AuthorizationPolicy> findAuthorizationPolicy(
			String resourceClass, String wasObjectId, int wasObjectType) {
		String queryHql = "from AuthorizationPolicy where  reourceClass=:resourceClass and  wasObjectId=:wasObjectId and wasObjectType=:wasObjectType";
		Map<Object, Object> paramM = new HashMap<Object, Object>();
		paramM.put("resourceClass", resourceClass);
		// The granted-object values are put into the map only when StringUtils.isEmpty reports
		// wasObjectId as non-empty.
		if (!StringUtils.isEmpty(wasObjectId)) {
			paramM.put("wasObjectId", wasObjectId);
			paramM.put("wasObjectType", wasObjectType);			
		}
		return (List<AuthorizationPolicy>) PageHelper.executeQueryWithoutPage(super.getSession(), queryHql, paramM).list();
	}

	public List<AuthorizationPolicy> findAuthorizationPolicy(String reourceClass,
			int authType, String currentUserDefaultId, int orgVoType) {
		String queryHql = "from AuthorizationPolicy where  reourceClass=:resourceClass "
				+ "and  authType=:authType and  wasObjectId=:wasObjectId and wasObjectType=:wasObjectType";
		Map<Object, Object> paramM = new HashMap<Object, Object>();
		paramM.put("resourceClass", reourceClass);
		// authType is bound as a boxed Integer; busiType plays no part in this query.
		paramM.put("authType", new Integer(authType));
		paramM.put("wasObjectId", currentUserDefaultId);
		paramM.put("wasObjectType", orgVoType);
		return (List<AuthorizationPolicy>) PageHelper.executeQueryWithoutPage(super.getSession(), queryHql, paramM).list();
	}

	public List<AuthorizationPolicy> findAuthorizationPolicy(String reource,
			String reourceClass, int busiType, int authType) {
		// Matches on resource, class, permission and authorization type with no granted-object
		// filter, so policies for every granted object are returned.
		String queryHql = "from AuthorizationPolicy where  reourceClass=:resourceClass "
				+ "and  reource=:resource and busiType=:busiType and  authType=:authType" ;
		Map<Object, Object> paramM = new HashMap<Object, Object>();
		paramM.put("resource", reource);
		paramM.put("resourceClass", reourceClass);
		paramM.put("authType", new Integer(authType));
		paramM.put("busiType", new Integer(busiType));
		return (List<AuthorizationPolicy>) PageHelper.executeQueryWithoutPage(super.getSession(), queryHql, paramM).list();
	}

	public List<AuthorizationPolicy> findAuthorizationPolicy(
			String resourceClass, int busiType, int authType, OrgVo orgVo) {
		String hql = "from AuthorizationPolicy where  reourceClass=:resourceClass "
				+ "and busiType=:busiType and authType=:authType and wasObjectId=:wasObjectId"
				+ " and wasObjectType=:wasObjectType" ;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("resourceClass", resourceClass);
		params.put("authType", new Integer(authType));
		params.put("busiType", new Integer(busiType));
		// orgVo is dereferenced directly, so a null orgVo throws NullPointerException here.
		params.put("wasObjectId", orgVo.getId());
		params.put("wasObjectType", orgVo.getType().orgInt());
		return (List<AuthorizationPolicy>)PageHelper.executeQueryWithoutPage(getSession(), hql, params).list();
	}
	
}
