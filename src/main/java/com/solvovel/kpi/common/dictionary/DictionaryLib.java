/*
 * Static helpers that look up a dictionary by its code through the "dictionaryService" bean from
 * SpringHelper and convert between item names and values. Each call fetches the bean and the
 * dictionary again. When nothing is found, the lookups return an empty list, the caller's default
 * or an empty string instead of null.
 */
package com.solvovel.kpi.common.dictionary;

import com.solvovel.kpi.common.dictionary.service.IDictionaryService;
import com.solvovel.kpi.common.dictionary.vo.Dictionary;
import com.solvovel.kpi.common.dictionary.vo.DictionaryItem;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DictionaryLib {
	/**
	 * 根据prop的key获取所有名值对列表
	 * 
	 * @param type
	 * @return
	 */
	public static List<Property> getProperties(String type) {
		// Returns an empty list when no dictionary has this code; otherwise each item becomes a
		// name/value Property in item order.
		List<Property> list = new ArrayList<Property>();
		IDictionaryService dictionaryService = (IDictionaryService) SpringHelper
				.getBean("dictionaryService");
		Dictionary dictionary = dictionaryService.getDictionaryByCode(type);
		if (dictionary != null) {
			for (DictionaryItem dictionaryItem : dictionary.getItems()) {
				list.add(new Property(dictionaryItem.getName(), dictionaryItem
						.getValue()));
			}
			return list;
		}
		return list;
	}
	
	public static Dictionary getDictionaryByCode(String dictionaryCode){
		IDictionaryService dictionaryService = (IDictionaryService) SpringHelper
			.getBean("dictionaryService");
		return dictionaryService.getDictionaryByCode(dictionaryCode);
	}

	/**
	 * 根据字典项名称获取字典项的值,找不到时返回默认值
	 */
	public static String getDictionaryItemNameByDictionaryNameAndItemValue(
			String dictionaryCode, String ItemName,String defaultValue) {
		// The first item whose name equals ItemName wins, and its value is returned. A missing
		// dictionary, a null item list or no match leaves defaultValue.
		Dictionary dic = DictionaryLib.getDictionaryByCode(dictionaryCode);
		String itemValue=defaultValue;
		if (dic != null && dic.getItems()!=null) {
			for(DictionaryItem di:dic.getItems()){
				if(di.getName().equals(ItemName)){
					itemValue = di.getValue();
					break;
				}
			}
		}
		return itemValue;
	} 
	/**
	 * 根据字典项的值获取字典项名称
	 * @param type 字典领域
	 * @param itemValue 值
	 * @return
	 */
	public static String getItemName(String type,String itemValue)
	{
		String name="";
		// A blank type or itemValue skips the lookup and returns "". Otherwise the first item
		// whose value equals itemValue supplies the name.
		if(!StringUtils.isEmpty(type) && !StringUtils.isEmpty(itemValue))
		{
			IDictionaryService dictionaryService = (IDictionaryService) SpringHelper
			.getBean("dictionaryService");
			Dictionary dictionary = dictionaryService.getDictionaryByCode(type);
			if (dictionary != null) {
				for(DictionaryItem dictionaryItem:dictionary.getItems())
				{
					if(itemValue.equals(dictionaryItem.getValue())){
						name=dictionaryItem.getName();
						break;
					}
				}
			}
		}
		return name;
	}
}
