/*
 * DAO contract for saved personal queries, with priority lookup, a full listing and a per-user
 * listing.
 */
package com.solvovel.kpi.system.favorite.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.system.favorite.vo.PersonQuery;

import java.util.List;

public interface IPersonQueryDao extends IBaseDao<PersonQuery>{

	/**
	 * 根据userId查询用户自定义查询的最大优先级
	 * @param userId
	 * @return
	 */
	public List getMaxPriority(String userId);

	public List listPersonQueryByPage();

	public List listPersonQueryByUser(String userId);

}
