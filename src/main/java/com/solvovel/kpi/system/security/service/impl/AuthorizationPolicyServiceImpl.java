/*
 * Provides authorization policy lookups by passing each call's arguments, in order, to the
 * matching findAuthorizationPolicy overload on IAuthorizationPolicyDao. Java picks the target
 * overload from the static argument types, so the parameter types, not their names, decide which
 * query runs. The dao setter also registers the dao with BaseService.
 */
package com.solvovel.kpi.system.security.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.security.dao.IAuthorizationPolicyDao;
import com.solvovel.kpi.system.security.service.IAuthorizationPolicyService;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

import java.util.List;
import java.util.Map;

/**
 * 授权策略服务(SecurityHelper使用)，按参数位置转给IAuthorizationPolicyDao的同名查询
 * 接口中的参数名与含义不符，含义以SecurityHelper的调用为准
 */
public class AuthorizationPolicyServiceImpl extends BaseService<AuthorizationPolicy> implements IAuthorizationPolicyService {

	private IAuthorizationPolicyDao authorizationPolicyDao;

	public void setAuthorizationPolicyDao(IAuthorizationPolicyDao authorizationPolicyDao) {
		this.authorizationPolicyDao = authorizationPolicyDao;
		// Registers the same dao with BaseService, so the inherited operations use it.
		super.setBaseDao(authorizationPolicyDao);
	}

	/** (资源, 类名, 被授权对象) */
	public List<AuthorizationPolicy> findAuthorizationPolicy(String userId, String resourceId, OrgVo org) {
		// The arguments (String, String, OrgVo) resolve to the dao overload with that signature.
		return authorizationPolicyDao.findAuthorizationPolicy(userId, resourceId, org);
	}

	/** (类名, 被授权对象ID, 被授权对象类型) */
	public List<AuthorizationPolicy> findAuthorizationPolicy(String userId, String resourcrId, int q_processType) {
		// The arguments (String, String, int) resolve to the dao overload with that signature.
		return authorizationPolicyDao.findAuthorizationPolicy(userId, resourcrId, q_processType);
	}

	/** (类名, 授权类型, 被授权对象ID, 被授权对象类型) */
	public List<AuthorizationPolicy> finAuthorizationPolicy(String userId, int type, String userName, int scope) {
		// The arguments (String, int, String, int) select the dao overload with that shape,
		// although this service method is spelled without the "d".
		return authorizationPolicyDao.findAuthorizationPolicy(userId, type, userName, scope);
	}

	/** (资源, 类名, 业务类型, 授权类型) */
	public List<AuthorizationPolicy> finAuthorizationPolicy(String parentId, String userName, int scope, int type) {
		// The arguments (String, String, int, int) select a different dao overload from the one
		// above. Swapping the int and String positions would silently call the other query.
		return authorizationPolicyDao.findAuthorizationPolicy(parentId, userName, scope, type);
	}

	/** (类名, 业务类型, 授权类型, 被授权对象) */
	public List<AuthorizationPolicy> finAuthorizationPolicy(String userId, int type, int scope, OrgVo org) {
		// The arguments (String, int, int, OrgVo) select the dao overload with that signature.
		return authorizationPolicyDao.findAuthorizationPolicy(userId, type, scope, org);
	}

	// 以下方法没有调用者

	public void createAuthPolicy(OrgVo org, String resourceId, int type, int scope, String processType) {
		throw new UnsupportedOperationException();
	}

	public Map findAuthPolicy(String userId, int type, int scope) {
		throw new UnsupportedOperationException();
	}

	public boolean isAuth(String userId, int type, int scope) {
		throw new UnsupportedOperationException();
	}

	public boolean hasAuth(String userId) {
		throw new UnsupportedOperationException();
	}
}
