/*
 * Service for saved query parameter rows that adds nothing to BaseService; it only plugs the
 * parameter-data DAO in as the base DAO.
 */
package com.solvovel.kpi.system.favorite.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.system.favorite.dao.IPersonQueryDataDao;
import com.solvovel.kpi.system.favorite.service.IPersonQueryDataService;
import com.solvovel.kpi.system.favorite.vo.PersonQueryData;

public class PersonQueryDataServiceImpl extends BaseService<PersonQueryData> implements IPersonQueryDataService {
    private IPersonQueryDataDao personQueryDataDao = null;
    
    /**
     * Must be set before use, because inherited operations go through the base DAO registered
     * here.
     */
    public void setPersonQueryDataDao(IPersonQueryDataDao personQueryDataDao) {
        this.personQueryDataDao = personQueryDataDao;
        this.setBaseDao(personQueryDataDao);
    }
}
