package com.solvovel.kpi.common.listener;

import org.apache.log4j.Logger;

/**
 * Data监听器基类
 * @see : EventProcessor
 */
public abstract class DataChangeListener {
	
	protected Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * 当用户要删除之前的一些事情
	 * @param oldObject 原数据
	 */
	public void doBeforeDataDelete(Object oldObject){
		logger.debug("尚未实现的删除之前要做的事情");
	}
	/**
	 * 当用户新增之后的一些事情
	 * @param newObject	新数据
	 */
	public void doAfterDataCreate(Object newObject){
		logger.debug("尚未实现的新增之后要做的事情");
	}
	/**
	 * 当用户更新之后的一些事情
	 * @param newObject 新数据
	 */
	public void doAfterDataUpdate(Object newObject){
		logger.debug("尚未实现的更新之前要做的事情");
	}
}
