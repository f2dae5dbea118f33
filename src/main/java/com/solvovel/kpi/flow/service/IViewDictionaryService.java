package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.flow.valueobject.ViewDictionary;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IViewDictionaryService extends IBaseService<ViewDictionary> {
	
	/**
	 * 根据业务代码查询其视图
	 * @param busCode
	 * @return
	 * @throws Exception
	 */
	public List listViewDictionaryByBusi(String busCode) throws Exception;
	/**
	 * 获取系统所有视图
	 * @return
	 * @throws Exception
	 */
	public Map<String,Collection<ViewDictionary>> getViewMap() throws Exception;
	
	/**
	 * 查询字典列表
	 * @param busCode
	 * @param viewName
	 * @return
	 * @throws Exception
	 */
	public List listViewDictionarys(String busCode,String viewName) throws Exception;
	
	/**
	 * 根据ID查找字典项
	 */
	public ViewDictionary findViewDictionaryById(String dicId) throws Exception;
	
	/**
	 * 创建字典项
	 */
	public void createViewDictionary(ViewDictionary viewDictionary) throws Exception;
	
	/**
	 * 更新字典项
	 * @param viewDictionary
	 * @throws Exception
	 */
	public void updateViewDictionary(ViewDictionary viewDictionary) throws Exception;
	
	/**
	 * 删除字典项
	 * @param ids
	 * @throws Exception
	 */
	public void delViewDictionary(String[] ids) throws Exception;
}
