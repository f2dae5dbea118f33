/*
 * Hibernate DAO for PersonQueryData; it only names the entity class and inherits every operation
 * from BaseDao.
 */
package com.solvovel.kpi.system.favorite.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.system.favorite.dao.IPersonQueryDataDao;
import com.solvovel.kpi.system.favorite.vo.PersonQueryData;

public class PersonQueryDataDaoImpl extends BaseDao<PersonQueryData> implements IPersonQueryDataDao{

	@Override
	protected Class getModelClass() {
		return PersonQueryData.class;
	}

}
