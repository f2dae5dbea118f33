/*
 * Stores and reads the organizations an authorized object may manage, as AuthorizationPolicy rows
 * of resource type 40 held through IAdminScopeDao. updateScopes replaces the whole set for one
 * object. isAdministrable and getAdminScopes read it back by object id and int type code. The dao
 * setter also registers the dao as BaseService's base dao, so the inherited operations work on the
 * same store.
 */
package com.solvovel.kpi.system.security.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.security.dao.IAdminScopeDao;
import com.solvovel.kpi.system.security.service.IAdminScopeService;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

import java.util.Iterator;
import java.util.List;

/**
 * 管理范围: 角色等对象(被授权对象)可管理的组织，资源类型40，资源为组织ID，资源名称为组织名称
 */
public class AdminScopeServiceImpl extends BaseService<AuthorizationPolicy> implements IAdminScopeService {

	/**
	 * Every row this service writes uses this resource type. isAdministrable reads only this type,
	 * while getAdminScopes accepts any type from its caller.
	 */
	private static final int SCOPE_ORG = 40;

	private IAdminScopeDao adminScopeDao;

	public void setAdminScopeDao(IAdminScopeDao adminScopeDao) {
		this.adminScopeDao = adminScopeDao;
		// Without this call the inherited BaseService methods would have no dao to work through.
		super.setBaseDao(adminScopeDao);
	}

	/**
	 * 用orgs替换org的管理范围
	 */
	public void updateScopes(OrgVo org, List orgs) throws ServiceException {
		// Deletes all existing type-40 rows for this object before inserting, so the result is
		// exactly orgs. An empty list leaves the object with no scope at all.
		adminScopeDao.deleteAdminScope(org.getId(), org.getType().orgInt(), SCOPE_ORG);
		for (Iterator it = orgs.iterator(); it.hasNext();) {
			// Every element must be an OrgVo, or the cast throws ClassCastException partway
			// through, after the delete has already run.
			OrgVo scope = (OrgVo) it.next();
			AuthorizationPolicy policy = new AuthorizationPolicy();
			// The managed org's id goes into the resource field and its name into the
			// resource-class field. The authorized object's id, name and type go into the
			// WasObject fields.
			policy.setReource(scope.getId());
			policy.setReourceClass(scope.getName());
			policy.setReourceType(SCOPE_ORG);
			policy.setWasObjectId(org.getId());
			policy.setWasObjectName(org.getName());
			policy.setWasObjectType(org.getType().orgInt());
			// The creator is taken from the current login, so this must run inside a request that
			// has a logged-in user.
			policy.setCreator(CommonLoginUser.getCurrentUserDefaultId());
			policy.setCreatorName(CommonLoginUser.getCurrentDefaultUserHolder().getName());
			adminScopeDao.create(policy);
		}
	}

	public boolean isAdministrable(String adminObjId, int adminObjType) throws ServiceException {
		// True as soon as at least one type-40 row exists for the object.
		return !adminScopeDao.getAdminScope(adminObjId, adminObjType, SCOPE_ORG).isEmpty();
	}

	public List<AuthorizationPolicy> getAdminScopes(String adminObjId, int adminObjType, int scope) throws ServiceException {
		return adminScopeDao.getAdminScope(adminObjId, adminObjType, scope);
	}

	public void saveContorlDomain(OrgVo org, List userOrgReln) {
		// Delegates to updateScopes, so it has the same replace-all behavior.
		updateScopes(org, userOrgReln);
	}
}
