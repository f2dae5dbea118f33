/*
 * Hibernate DAO for PersonQueryScope; it only names the entity class and inherits every operation
 * from BaseDao.
 */
package com.solvovel.kpi.system.favorite.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.system.favorite.dao.IPersonQueryScopeDao;
import com.solvovel.kpi.system.favorite.vo.PersonQueryScope;

public class PersonQueryScopeDaoImpl extends BaseDao<PersonQueryScope> implements IPersonQueryScopeDao{

	@Override
	protected Class getModelClass() {
		return PersonQueryScope.class;
	}

}
