/*
 * Declares the personal query service contract. A query can be created for a user, or saved with a
 * user and two scope strings. Queries can be listed by page or by user id, deleted by ids, and
 * reordered by swapping priority between two ids.
 */
package com.solvovel.kpi.system.favorite.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.favorite.vo.PersonQuery;
import com.solvovel.kpi.system.org.vo.User;

import java.util.List;

public interface IPersonQueryService extends IBaseService<PersonQuery> {
    public void createPersonQuery(User user, PersonQuery personQuery);

    public void saveQueryService(PersonQuery personQuery, User user,
            String scopeInfo, String dataScopeInfo);

    public List listPersonQueryByPage();

    public void deletePersonFolder(String[] ids);

    public void swapPriority(String currId, String swapId);

    public List listPersonQueryByUser(String userId);
}
