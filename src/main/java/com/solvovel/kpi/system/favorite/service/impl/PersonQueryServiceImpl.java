/*
 * Creates, saves, lists, deletes and reorders a user's saved queries. A query owns parameter rows
 * and scope rows held in its own collections. saveQueryService rebuilds both from encoded strings,
 * creating each child through its own DAO before it updates the query. Only the query DAO is
 * registered with BaseService, so the data and scope DAOs must be set separately.
 */
package com.solvovel.kpi.system.favorite.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.favorite.dao.IPersonQueryDao;
import com.solvovel.kpi.system.favorite.dao.IPersonQueryDataDao;
import com.solvovel.kpi.system.favorite.dao.IPersonQueryScopeDao;
import com.solvovel.kpi.system.favorite.service.IPersonQueryService;
import com.solvovel.kpi.system.favorite.vo.PersonQuery;
import com.solvovel.kpi.system.favorite.vo.PersonQueryData;
import com.solvovel.kpi.system.favorite.vo.PersonQueryScope;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.AddressHelper;

import java.util.Date;
import java.util.List;

public class PersonQueryServiceImpl extends BaseService<PersonQuery> implements IPersonQueryService {
    private IPersonQueryDao personQueryDao = null;
    private IPersonQueryDataDao personQueryDataDao = null;
    private IPersonQueryScopeDao personQueryScopeDao = null;

    public void setPersonQueryScopeDao(IPersonQueryScopeDao personQueryScopeDao) {
        this.personQueryScopeDao = personQueryScopeDao;
    }

    public void setPersonQueryDataDao(IPersonQueryDataDao personQueryDataDao) {
        this.personQueryDataDao = personQueryDataDao;
    }
    
    public void setPersonQueryDao(IPersonQueryDao personQueryDao) {
        this.personQueryDao = personQueryDao;
        this.setBaseDao(personQueryDao);
    }
    
    /**
     * Stamps the user as creator and last modifier with one shared timestamp, and places the new
     * query after the user's existing ones.
     */
    public void createPersonQuery(User user, PersonQuery query) {
        int priority = this.getQueryMaxPriority(user.getId());
        
        Date date = new Date();
        query.setCreator(user.getId());
        query.setCreatorName(user.getName());
        query.setCreateDate(date);
        query.setLastModifier(user.getId());
        query.setLastModifierName(user.getName());
        query.setLastModDate(date);
        query.setPriority(priority);
        this.personQueryDao.create(query);
    }
    
    /**
     * Returns the DAO maximum plus one, or 0 when the user has no queries or the maximum is null;
     * a maximum of 4 gives 5.
     */
    private int getQueryMaxPriority(String userId) {
        int priority = 0;
        List retList = this.personQueryDao.getMaxPriority(userId);
        if (retList != null && retList.size() > 0) {
            Object o = retList.get(0);
            if (o != null) {
                priority = (Integer)o + 1;
            }
        }
        return priority;
    }
    
    /**
     * Replaces the query's parameters and scopes in place. queryDate holds rows separated by "$$",
     * each row being four colon-separated cells: name, code, shown value and value.
     * "Region:r:North:N$$Kind:k:null:null" yields two rows, the second with empty values. Rows
     * with fewer than four cells throw. orgInfo is parsed by AddressHelper into org entries that
     * become scopes.
     */
    public void saveQueryService(PersonQuery query, User user, String queryDate, String orgInfo) {
        // Clearing first keeps rows from an earlier save out of the collection written by the
        // final update.
        query.getQueryDatas().clear();
        
        int priority = 0;
        if (queryDate != null && queryDate.trim().length() > 0) {
            String[] rows =  queryDate.split("\\$\\$");
            for (int i = 0; i < rows.length; i++) {
                String [] cells = rows[i].split(":");
                PersonQueryData data = new PersonQueryData();
                data.setQuery(query);
                data.setParaName(cells[0]);
                data.setParaCode(cells[1]);
                // The literal text "null" stands for no value and is stored as an empty string.
                data.setParaShowValue(cells[2].equals("null")?"":cells[2]);
                data.setParaValue(cells[3].equals("null")?"":cells[3]);
                data.setPriority(priority);
                priority++;
  
                this.personQueryDataDao.create(data);
                query.getQueryDatas().add(data);
            }
        }
        
        query.getQueryScopes().clear();
        // Scope priorities restart at 0, independent of the parameter numbering.
        priority = 0;
        AddressHelper address = new AddressHelper(orgInfo);
        if (address.getOrgvoList() != null && address.getOrgvoList().size() > 0) {
            List<OrgVo> list = address.getOrgvoList();
            for (int i = 0; i <list.size(); i++) {
                OrgVo vo = (OrgVo)list.get(i);
                PersonQueryScope scope = new PersonQueryScope();
                scope.setPriority(priority);
                scope.setApplyId(vo.getId());
                scope.setApplyType(vo.getType().orgInt());
                scope.setApplyName(vo.getName());
                scope.setQuery(query);
                priority++;
                this.personQueryScopeDao.create(scope);
                query.getQueryScopes().add(scope);
            }
        }
        
        // The update runs last so the query is written with both rebuilt collections.
        this.personQueryDao.update(query);
    }
    
    public List listPersonQueryByPage() {
        return personQueryDao.listPersonQueryByPage();
    }
    
    @SuppressWarnings("unchecked")
    public void deletePersonFolder(String [] ids) {  
        try {
            this.personQueryDao.delete(ids);
        } catch (DaoException e) {
            logger.error(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void swapPriority(String currId, String swapId) {
        PersonQuery curr = (PersonQuery)this.personQueryDao.findById(currId);
        PersonQuery swap = (PersonQuery)this.personQueryDao.findById(swapId);

        Integer tmp = curr.getPriority();
        curr.setPriority(swap.getPriority());
        swap.setPriority(tmp);
        
        this.personQueryDao.update(curr);
        this.personQueryDao.update(swap);
    }
    
    @SuppressWarnings("unchecked")
    public List listPersonQueryByUser(String userId) {
        return this.personQueryDao.listPersonQueryByUser(userId);
    }
}
