/*
 * Service for saved query scope entries with no logic of its own; the injected scope DAO becomes
 * the base DAO for inherited BaseService operations.
 */
package com.solvovel.kpi.system.favorite.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.system.favorite.dao.IPersonQueryScopeDao;
import com.solvovel.kpi.system.favorite.service.IPersonQueryScopeService;
import com.solvovel.kpi.system.favorite.vo.PersonQueryScope;

public class PersonQueryScopeServiceImpl extends BaseService<PersonQueryScope> implements IPersonQueryScopeService {
    private IPersonQueryScopeDao PersonQueryScopeDao = null;
    
    /**
     * Stores the DAO and registers it with BaseService; both must happen before any inherited
     * call.
     */
    public void setPersonQueryScopeDao(IPersonQueryScopeDao PersonQueryScopeDao) {
        this.PersonQueryScopeDao = PersonQueryScopeDao;
        this.setBaseDao(PersonQueryScopeDao);
    }
}
