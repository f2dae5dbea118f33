/*
 * Service contract for dictionaries: search by request parameters, save a dictionary with a
 * replacement set of items, reorder from form-parameter maps, and look up by code.
 */
package com.solvovel.kpi.common.dictionary.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.common.dictionary.vo.Dictionary;
import com.solvovel.kpi.common.dictionary.vo.DictionaryItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IDictionaryService extends IBaseService<Dictionary> {

	List<Dictionary> search(Map<String, String[]> parameterMap);

	void save(Dictionary dictionary, Set<DictionaryItem> items);

	/**
	 * Both maps are keyed by full form parameter names, not by bare ids.
	 */
	void changeOrder(Map<String, String> dictionaryIds, Map<String, String> prioritys);

	Dictionary getDictionaryByCode(String code);

}
