/*
 * Routes each workflow operation to the handler service chosen by the node it acts on. Every start
 * overload first resolves a node: the flow's first node, found through a monitor or a flow code,
 * or a route's node. It then calls getFlowService with that node's handle-type id and passes the
 * same arguments on. Most start overloads wrap the call in flowFactory before and after actions on
 * that node, using a params array built from their inputs; next, archive and the delegate-map
 * start skip these hooks.
 */
package com.solvovel.kpi.flow.work;

import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.Monitor;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.BatchDateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Flow extends AbstractFlow implements IFlow {
	public Flow() {
		super();
	}

	//自动启动
	public synchronized void autoStart(String monitorId) throws Exception {
	}

	/**
	 * 启动工作
	 * 
	 * @param monitorId
	 * @param batchDate
	 * @throws Exception 
	 */
	public void start(String monitorId, int batchDate, List<String> delegates) throws Exception {
		Monitor monitor = monitorService.findMonitor(monitorId);
		FlwNode firstNode = monitor.getFlow().getFirstNode();
		// The hooks receive the year and month split out of batchDate by BatchDateUtils rather
		// than the raw int, so before and after actions get three values.
		Object[] params = { monitorId, BatchDateUtils.getYear(batchDate),BatchDateUtils.getMonth(batchDate) };
		flowFactory.invokeBeforeAction(params, firstNode);
		// The after action runs only if this call returns normally; if the service throws, the
		// before action has already run and the after action is skipped.
		getFlowService(firstNode.getHandleTypeway().getId()).start(monitorId, batchDate, delegates);
		flowFactory.invokeAfterAction(params, firstNode);
	}

	public void start(String routeId, String resourceId) throws Exception {
		Object[] params = { resourceId };
		FlwRoute route = flowService.getRoute(routeId);
		// The node comes from the route rather than from a flow's first node, so this start begins
		// at whatever node the route belongs to.
		FlwNode currentNode = route.getNode();
		flowFactory.invokeBeforeAction(params, currentNode);
		getFlowService(currentNode.getHandleTypeway().getId()).start(routeId, resourceId);
		flowFactory.invokeAfterAction(params, currentNode);
	}

	public void next(String[] worklistItemIds, String routeCode) throws Exception {
		FlwRoute route = flowService.getRoute(routeCode);
		FlwNode thisNode = route.getNode();
		// No before or after actions are invoked around next or archive in this class.
		getFlowService(thisNode.getHandleTypeway().getId()).next(worklistItemIds, routeCode);
	}

	public void archive(String[] worklistItemIds, String routeCode) throws Exception {
		FlwRoute route = flowService.getRoute(routeCode);
		FlwNode thisNode = route.getNode();
		getFlowService(thisNode.getHandleTypeway().getId()).archive(worklistItemIds, routeCode);
	}

	public void start(String batchId, String monitorId, Map delegateMap)
			throws Exception {
		Monitor monitor = monitorService.findMonitor(monitorId);
		FlwNode firstNode = monitor.getFlow().getFirstNode();
		getFlowService(firstNode.getHandleTypeway().getId()).start(batchId, monitorId, delegateMap);
	}


	public void start(String flowCode, String parentWorklistItemId, String batchName, List bos) throws Exception {
		FlwFlow flwFlow = flowService.getFlow(flowCode);
		FlwNode firstNode = flwFlow.getFirstNode();
		Object[] params = { flowCode, parentWorklistItemId, batchName, bos };
		flowFactory.invokeBeforeAction(params, firstNode);
		getFlowService(firstNode.getHandleTypeway().getId()).start(flowCode, parentWorklistItemId, batchName, bos);
		flowFactory.invokeAfterAction(params, firstNode);
	}
	
	public void start(String flowCode, BusinessObject bo) throws Exception {
		FlwFlow flwFlow = flowService.getFlow(flowCode);
		FlwNode firstNode = flwFlow.getFirstNode();
			// The single business object is wrapped in a list only for the hook params, matching
			// the list shape used by the four-argument start; the service itself receives bo
			// directly.
			List bos = new ArrayList();
			bos.add(bo);
			Object[] params = { flowCode, bos };
			flowFactory.invokeBeforeAction(params, firstNode);
			getFlowService(firstNode.getHandleTypeway().getId()).start(flowCode, bo);
			flowFactory.invokeAfterAction(params, firstNode);
		
	}

	public void distributeWorklist(String worklistItemId, List<User> targets,
			boolean isCloseSelf) {
	}

}
