/*
 * Service layer for dictionaries that hands persistence to the injected DAO. save creates or
 * updates the dictionary and then replaces its items as a whole; changeOrder turns paired form
 * parameters into priority updates; search and getDictionaryByCode pass through to the DAO.
 * setDictionaryDao must run before use, because it also registers the DAO with the base service
 * that supplies create, update, findById and delete.
 */
package com.solvovel.kpi.common.dictionary.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.common.dictionary.dao.IDictionaryDao;
import com.solvovel.kpi.common.dictionary.service.IDictionaryService;
import com.solvovel.kpi.common.dictionary.vo.Dictionary;
import com.solvovel.kpi.common.dictionary.vo.DictionaryItem;
import com.solvovel.kpi.util.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 字典操作
 */
public class DictionaryServiceImpl extends BaseService<Dictionary> implements
		IDictionaryService {
	
	private IDictionaryDao dictionaryDao;

	public List<Dictionary> search(Map<String, String[]> parameterMap) {
		return dictionaryDao.search(parameterMap);
	}
	/**
	 * @param dictionaryDao
	 *            the dictionaryDao to set
	 */
	public void setDictionaryDao(IDictionaryDao dictionaryDao) {
		this.dictionaryDao = dictionaryDao; 
		// Registering the same DAO with the base service makes the inherited create, update and
		// findById work on Dictionary.
		setBaseDao(dictionaryDao);
	}
	public void save(Dictionary dictionary, Set<DictionaryItem> items) {
		// An empty id marks a new record, so it is created rather than updated.
		if(StringUtils.isEmpty(dictionary.getId())) {
			create(dictionary);
		} else {
			update(dictionary);
		}
		// Clearing then refilling makes the stored set exactly the passed items; each item gets
		// its back-reference first, and the final update persists the new collection.
		dictionary.getItems().clear();
		logger.debug("要更新的字典项是" + items);
		for (DictionaryItem item : items) {
			item.setDictionary(dictionary);
			dictionary.getItems().add(item);
		}
		update(dictionary);
	}
	public void changeOrder(Map<String, String> dictionaryIds, Map<String, String> prioritys) {
		Iterator<Map.Entry<String, String>> idItr = dictionaryIds.entrySet().iterator();
		while(idItr.hasNext()) {
			Map.Entry<String, String> me = (Map.Entry<String, String>)idItr.next();
			String dictionaryId = me.getKey();
			// A key such as "dictionaryId3" yields suffix "3", so its priority is read from
			// "priority3" and the entry value is the dictionary id to update.
			if(!StringUtils.isEmpty(dictionaryId) && dictionaryId.startsWith("dictionaryId")) {
				String suffixOfParam = dictionaryId.replaceFirst("dictionaryId", "");
				int priority = 0;
				try {
					// A missing or non-numeric priority is logged and leaves the priority at 0.
					priority = Integer.parseInt(prioritys.get("priority" + suffixOfParam));
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug("序号转换出错");
				}
				Dictionary dictionary = findById(me.getValue());
				dictionary.setPriority(priority);
				update(dictionary);
			}
		}
	}
	public Dictionary getDictionaryByCode(String code) {
		Dictionary dictionary = null;
		// A null or empty code returns null without calling the DAO.
		if(!StringUtils.isEmpty(code)) {
			dictionary = dictionaryDao.findByCode(code);
		}
		return dictionary;
	}

}
