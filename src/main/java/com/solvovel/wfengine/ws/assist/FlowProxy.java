package com.solvovel.wfengine.ws.assist;

import com.solvovel.wfengine.ws.flwobjectproxy.PFlwFlow;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwNode;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * A PFlow Proxy model for transit.
 */
public class FlowProxy {

	private PFlwFlow pFlow;
	
	private List pNodeList = new ArrayList(20);
	
	private List pRouteList = new ArrayList(60);

	/**
	 * @return Returns the pFlow.
	 */
	public PFlwFlow getPFlow() {
		return pFlow;
	}
	/**
	 * @param flow The pFlow to set.
	 */
	public void setPFlow(PFlwFlow flow) {
		pFlow = flow;
	}
	/**
	 * @return Returns the pNodeList.
	 */
	public List getPNodeList() {
		return pNodeList;
	}
	/**
	 * @param nodeList The pNodeList to set.
	 */
	public void setPNodeList(List nodeList) {
		pNodeList = nodeList;
	}
	/**
	 * @return Returns the pRouteList.
	 */
	public List getPRouteList() {
		return pRouteList;
	}
	/**
	 * @param routeList The pRouteList to set.
	 */
	public void setPRouteList(List routeList) {
		pRouteList = routeList;
	}
	
	public void addNode(PFlwNode node){
		pNodeList.add(node);
	}
	
	public void addRoute(PFlwRoute route){
		pRouteList.add(route);
	}

}
