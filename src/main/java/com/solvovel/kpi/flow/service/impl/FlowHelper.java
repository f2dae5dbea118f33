/*
 * Holds the flow, node and route DAOs as injected properties with getters, so other code can reach
 * all three through one bean; it has no logic of its own.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.flow.dao.IFlowDao;
import com.solvovel.kpi.flow.dao.INodeDao;
import com.solvovel.kpi.flow.dao.IRouteDao;

public class FlowHelper extends BaseService {

	private IFlowDao flowDao;
	
	private INodeDao nodeDao;
	
	private IRouteDao routeDao;
	public IFlowDao getFlowDao() {
		return flowDao;
	}

	public void setFlowDao(IFlowDao flowDao) {
		this.flowDao = flowDao;
	}

	public INodeDao getNodeDao() {
		return nodeDao;
	}

	public void setNodeDao(INodeDao nodeDao) {
		this.nodeDao = nodeDao;
	}

	public IRouteDao getRouteDao() {
		return routeDao;
	}

	public void setRouteDao(IRouteDao routeDao) {
		this.routeDao = routeDao;
	}
}
