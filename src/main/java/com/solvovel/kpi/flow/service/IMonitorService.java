/*
 * Declares Monitor management over the base service. Create, update, delete by id array, list and
 * find-by-id may each throw ServiceException. A lookup by flow id and a Resource listing declare
 * no checked exception.
 */
package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.system.security.vo.Resource;

import java.util.List;

public interface IMonitorService extends IBaseService<Monitor> {

	public void createMonitor(Monitor monitor) throws ServiceException;
	
	public void updateMonitor(Monitor monitor) throws ServiceException;
	
	public void deleteMonitor(String [] jobs) throws ServiceException;
	
	public List listMonitors() throws ServiceException;
	
	public Monitor findMonitor(String id) throws ServiceException;
	
	public	Monitor findMonitorByFlowId(String flowId);

	public List<Resource> getKeyFunction();
	
}
