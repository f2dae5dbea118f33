/*
 * Contract for creating and querying AuthorizationPolicy records, which attach resources to a
 * user, role or organization by type, scope and process type. Lookups return a map, a list or a
 * yes-or-no answer.
 */
package com.solvovel.kpi.system.security.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;

import java.util.List;
import java.util.Map;

public interface IAuthorizationPolicyService extends IBaseService<AuthorizationPolicy>{
    
    /**
     * @param org: 包含用户ID，角色ID或机构ID
     * @param resourceId
     * @param type
     * @param scope 
     * @param processType
     */
    public void createAuthPolicy(OrgVo org, String resourceId, int type, int scope, String processType);
    
    public Map findAuthPolicy(String userId, int type, int scope);

    public boolean isAuth(String userId, int type, int scope);
    
    public boolean hasAuth(String userId);
    
    public List<AuthorizationPolicy> findAuthorizationPolicy(String userId, String resourceId,OrgVo org);
    
    public List<AuthorizationPolicy> findAuthorizationPolicy(String userId,String resourcrId,int q_processType);
    
    public List<AuthorizationPolicy> finAuthorizationPolicy(String userId,int type,String userName, int scope);
    
    /**
     * This overload and the one above take the same kinds of values, so only the order of the
     * String and int arguments tells them apart.
     */
    public List<AuthorizationPolicy> finAuthorizationPolicy(String parentId,String userName, int scope, int type);
    
    public List<AuthorizationPolicy> finAuthorizationPolicy(String userId,int type,int scope,OrgVo org);
}
