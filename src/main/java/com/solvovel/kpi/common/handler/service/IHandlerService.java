package com.solvovel.kpi.common.handler.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.handler.vo.Handler;
import com.solvovel.kpi.common.handler.vo.HandlerInstance;
import com.solvovel.kpi.common.handler.vo.HandlerRule;

import java.util.List;
import java.util.Map;

/**
 * 
 * IHandlerService.java 处理人接口
 */
public interface IHandlerService extends IBaseService<Handler> {

	public HandlerRule findHandlerRules(Integer id) throws ServiceException;

	/**
	 * 查询处理规则
	 * @param busiCode
	 * @return
	 * @throws ServiceException
	 */
	public List<HandlerRule> listHandlerRules(String busiCode) 
		throws ServiceException;
	
	/**
	 * 查找处理对象
	 * @param id
	 * @return
	 * @throws ServiceException
	 */
	public Handler findHandler(String id) throws ServiceException;
	
	/**
	 * 查找处理人配置项
	 * @param id
	 * @return
	 */
	public HandlerInstance findHandlerInstance(String id);
	
	/**
	 * 根据指定的对象（如考核计划）查找处理人配置项
	 * @param objId 对象ID
	 * @param objType 对象类型ID
	 * @return
	 */
	public List listHandlerItemByObj(String objId, int objType) 
		throws ServiceException;
		
	/**
	 * 拷贝处理对象
	 * @param old
	 * @return
	 * @throws ServiceException
	 */
	public Handler copyHandler(Handler old) throws ServiceException;
	
	/**
	 * 按照目标地址脚本替换处理人配置
	 * @param src 原配置ID
	 * @param desAddressScript 目标地址脚本
	 * @throws ServiceException
	 */
	public Handler replace(String src, String desAddressScript) throws ServiceException;

	public Handler replace(String handler, List<HandlerInstance> handlerInstances)throws ServiceException ;
	
	/**
	 * 按照目标地址脚本替换处理人配置
	 * @param src
	 * @param desAddressScript
	 * @param scaleInfo
	 * @return
	 * @throws ServiceException
	 */
	public Handler replace(String src, String desAddressScript, Map<String, String> scaleInfo) throws ServiceException;


	
	/**
	 * 按照目标地址脚本替换处理人配置，配置地址只有一个
	 * @param src
	 * @param stfConfigId
	 * @return
	 * @throws ServiceException
	 */
	public Handler replaceStf(String src, String stfConfigId) throws ServiceException;
	
	/**
	 * 拷贝handler
	 * @param handler 要拷贝的handler
	 * @param previousHandler 前一次生成的handler
	 * @return
	 */
	public Handler copyHandler(Handler handler, Handler previousHandler);
}
