/*
 * Data-access contract for Dictionary records, adding a parameter-map search and an exact lookup
 * by code to the base DAO.
 */
package com.solvovel.kpi.common.dictionary.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.common.dictionary.vo.Dictionary;

import java.util.List;
import java.util.Map;

public interface IDictionaryDao extends IBaseDao<Dictionary> {

	List<Dictionary> search(Map<String,String[]> parameterMap);

    Dictionary findByCode(String code);
	
}
