package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.valueobject.Monitor;

import java.util.List;

/**
 * 流程监控配置信息存取接口
 */
public interface IMonitorDao extends IBaseDao<Monitor>{
	
	/**获取指定标识的流程监控配置信息
	 * @param monitorId  要获取的流程监控配置信息标识
	 * @return
	 */
	public Monitor getMonitor(String monitorId);
	
	/**创建一个新的配置信息
	 * @param monitor 新创建的流程监控配置信息
	 * @throws DaoException
	 */
	public void createMonitor(Monitor monitor)throws DaoException ;

	/**更新流程监控配置信息
	 * @param monitor 要更新的流程监控配置信息
	 * @throws DaoException
	 */
	public void updateMonitor(Monitor monitor)throws DaoException ;

	/**删除指定标识的流程监控配置信息
	 * @param monitorId 要删除的流程监控配置信息标识
	 * @throws DaoException
	 */
	public void deleteMonitor(String monitorId)throws DaoException ;

	/**获取所有流程监控配置信息清单
	 * @return 所有流程监控配置信息清单
	 * @throws DaoException
	 */	
	public List listMonitors() throws DaoException;
	
	/**获取指定标识的流程监控配置信息
	 * @param monitorId 要获取的监控配置信息标识
	 * @return 指定标识的流程监控配置信息
	 * @throws DaoException
	 */
	public Monitor findMonitorById(String monitorId) throws DaoException;
	
	
	public Monitor findMonitorByFlowId(String flowId);
}
