/*
 * Service contract over AuthorizationPolicy records that hold administration scope: it saves the
 * organisations and user-organisation links an org controls, checks whether an object of a given
 * type can be administered, and lists its scopes.
 */
package com.solvovel.kpi.system.security.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

import java.util.List;

public interface IAdminScopeService extends IBaseService<AuthorizationPolicy> {

    public void updateScopes(OrgVo org, List orgIds) throws ServiceException;

    public boolean isAdministrable(String adminObjId, int adminObjType) throws ServiceException;

    public List<AuthorizationPolicy> getAdminScopes(String adminObjId,int adminObjType, int scope) throws ServiceException;

    public void saveContorlDomain(OrgVo org, List userOrgReln);

}
