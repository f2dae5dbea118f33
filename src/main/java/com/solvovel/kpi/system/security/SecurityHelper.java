/*
 * Static entry points to the authorization policy service, which is looked up from Spring as
 * authPolicyService on every call. createAuthPolicy keeps a single policy per organization object
 * and resource. It deletes any existing matches before creating the new one, stamped with the
 * current user and date. The find overloads differ only in their parameter lists and pass straight
 * through to the service.
 */
package com.solvovel.kpi.system.security;

import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.security.service.IAuthorizationPolicyService;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

import java.util.Date;
import java.util.List;

public class SecurityHelper {

	private static IAuthorizationPolicyService getIAuthorizationPolicyService() {
		return (IAuthorizationPolicyService) SpringHelper.getBean("authPolicyService");
	}
	
	/** 保存授权策略 */
	public static void createAuthPolicy(String resource, String resourceClass,
			int authType, int busiType, String authOrgVoId,
			String authOrgVoName, int authOrgVoType) {
		IAuthorizationPolicyService iaps = getIAuthorizationPolicyService();
		/**
		 * 同一个组织在一个资源上有一个授权策略 所以在以防万一，将这里查到的东东都要删掉 后面的添加
		 */
		List<AuthorizationPolicy> aps = iaps.findAuthorizationPolicy(resource, resourceClass, OrgHelper.getOrgObjectByIdType(authOrgVoId, authOrgVoType));
		for (AuthorizationPolicy delAp : aps) {
			iaps.delete(delAp);
		}

		AuthorizationPolicy ap = new AuthorizationPolicy();
		ap.setReource(resource);
		ap.setReourceClass(resourceClass);
		ap.setAuthType(authType);
		ap.setBusiType(busiType);
		ap.setWasObjectId(authOrgVoId);
		ap.setWasObjectName(authOrgVoName);
		ap.setWasObjectType(authOrgVoType);
		ap.setCreateDate(new Date());
		// The creator id and name are taken from the current logged-in user.
		ap.setCreator(CommonLoginUser.getCurrentUserDefaultId());
		ap.setCreatorName(CommonLoginUser.getCurrentDefaultUserHolder().getName());
		iaps.create(ap);
	}

	/** 删除 */
	public static void delete(List<AuthorizationPolicy> aps) {
		// A null list is ignored, and an empty list deletes nothing.
		if(aps == null) return;
		IAuthorizationPolicyService iaps = getIAuthorizationPolicyService();
		for (AuthorizationPolicy ap : aps) {
			iaps.delete(ap);
		}
	}

	/** 查找 */
	public static List<AuthorizationPolicy> findAuthorizationPolicy(
			String resource, String resourceClass, OrgVo orgVo) {
		IAuthorizationPolicyService iaps = getIAuthorizationPolicyService();
		return iaps.findAuthorizationPolicy(resource, resourceClass, orgVo);
	}

	/** 查找 */
	public static List<AuthorizationPolicy> findAuthorizationPolicy(
			String resourceClass, String wasObjectId, int wasObjectType) {
		IAuthorizationPolicyService iaps = getIAuthorizationPolicyService();
		return iaps.findAuthorizationPolicy(resourceClass, wasObjectId,
				wasObjectType);
	}

	/**
	 * This overload and the next two call the service's finAuthorizationPolicy, a method separate
	 * from findAuthorizationPolicy. Each selects policies by a different mix of resource, business
	 * type, authorization type and organization.
	 */
	public static List<AuthorizationPolicy> findAuthorizationPolicy(
			String resourceClass, int authType, String currentUserDefaultId,
			int orgVoType) {
		IAuthorizationPolicyService iaps = getIAuthorizationPolicyService();
		return iaps.finAuthorizationPolicy(resourceClass, authType,
				currentUserDefaultId, orgVoType);
	}
	
	public static List<AuthorizationPolicy> findAuthorizationPolicy(
			String resource, String resourceClass, int busiType,
			int authType) {
		IAuthorizationPolicyService iaps = getIAuthorizationPolicyService();
		return iaps.finAuthorizationPolicy(resource, resourceClass, busiType,authType);
	}

	public static List<AuthorizationPolicy> findAuthorizationPolicy(
			String resourceClass, int busiType, int authType, OrgVo orgVo) {
		IAuthorizationPolicyService iaps = getIAuthorizationPolicyService();
		return iaps.finAuthorizationPolicy(resourceClass, busiType,authType,orgVo);
	}

}
