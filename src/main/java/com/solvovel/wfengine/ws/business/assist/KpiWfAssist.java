/*
 * Two helpers over flow object graphs. One blanks the codes of a flow, its nodes and each node's
 * routes. The other stamps one graph action onto a flow proxy's flow, node list and route list.
 * Null containers are skipped at each level.
 */
package com.solvovel.wfengine.ws.business.assist;

import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.wfengine.ws.assist.FlowProxy;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwNode;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwRoute;
import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;

import java.util.Iterator;
import java.util.Set;

public class KpiWfAssist {
	/**
	 * Walks the flow, then each node, then each node's routes, nulling every code; a null flow,
	 * node set or route set stops descent there.
	 */
	public void clearId(FlwFlow flow){
		if(flow!=null){
			flow.setFlowCode(null);
			Set nodeSet = flow.getNodeSet();
			if(nodeSet!=null){
				for(Iterator itor = nodeSet.iterator();itor.hasNext();){
					FlwNode node = (FlwNode) itor.next();
					node.setNodeCode(null);
					Set routeSet = node.getRouteSet();
					if(routeSet!=null){
						for(Iterator itor2 = routeSet.iterator();itor2.hasNext();){
							FlwRoute route=(FlwRoute)itor2.next();
							route.setRouteCode(null);
						}
					}
				}
				
			}
		}
	}
	 public void updateGraphAction(FlowProxy flowProxy,String graphAction){
		 if(flowProxy==null)
			 return;
		 // A null, empty or whitespace-only action is logged and ignored, so nothing changes.
		 if(graphAction==null||"".equals(graphAction.trim())){
			 DebugAssist.info("更新流程对象的图形操作类型出错，传入的操作类型为\ufffd?");
			 return;
		 }
		 // Nodes and routes are updated only when the proxy's flow exists; a null flow leaves both
		 // lists untouched.
		 if(flowProxy.getPFlow()!=null){
			 flowProxy.getPFlow().setGraphAction(graphAction);
			 if(flowProxy.getPNodeList()!=null){
				 for(int index=0;index<flowProxy.getPNodeList().size();index++){
					 PFlwNode pNode = (PFlwNode)flowProxy.getPNodeList().get(index);
					 pNode.setGraphAction(graphAction);
				 }
			 }
			 if(flowProxy.getPRouteList()!=null){
				 for(int index=0;index<flowProxy.getPRouteList().size();index++){
					 PFlwRoute pRoute = (PFlwRoute)flowProxy.getPRouteList().get(index);
					 pRoute.setGraphAction(graphAction);
				 }
			 }
		 }
	 }
}
