/*
 * Declares ViewDictionary queries on top of IBaseDao; both list methods return raw Lists and may
 * throw any checked Exception.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;

import java.util.List;

public interface IViewDictionaryDao extends IBaseDao<ViewDictionary> {
/**
 * 通过查询工作列表数据还是工作项数据来获取其对应的字段信息
 *
 */
	public List listViewDictionaryByBusi(String flgInclWkitem) throws Exception;
	public List listViewDictionary() throws Exception;
}
