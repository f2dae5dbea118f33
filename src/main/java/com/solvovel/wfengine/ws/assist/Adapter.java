/*
 * Converts workflow definitions, by reflection, between the design-time proxy (FlowProxy holding
 * PFlwFlow, PFlwNode and PFlwRoute) and the execution value objects (FlwFlow, FlwNode, FlwRoute).
 * design2WfVo first groups routes by node id, then copies the flow and each kept node, attaching
 * its route set. WfVo2Design goes the other way and flattens every node and route into the proxy's
 * lists. Both directions pair a getX on one object with a setX on another, skipping names held in
 * a filter map. A pairing that fails is logged and skipped, so a partly filled object comes back
 * instead of an exception.
 */
package com.solvovel.wfengine.ws.assist;

import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwFlow;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwNode;
import com.solvovel.wfengine.ws.flwobjectproxy.PFlwRoute;
import com.solvovel.wfengine.ws.fromwfdesign.DebugAssist;
import com.solvovel.wfengine.ws.fromwfdesign.GraphActionAssist;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Adapter {

	/**
	 * 将设计时的泛化的PFlow对象转换为具体的业务相关的执行流WF对象
	 */
	public FlwFlow design2WfVo(FlowProxy designFlow) {
		if (designFlow == null) {
			return null;
		}
		// 总流对象
		FlwFlow flwFlow = new FlwFlow();
		// Routes are grouped before the node loop because each node's route set must be attached
		// to the design node before that node is copied.
		Map routeMap = buildRouteSet(designFlow);
		// 基本信息转换
		PFlwFlow pFlwFlow = designFlow.getPFlow();
		Map filterMethodMap = new HashMap();
		// convertChildOb2BaseOb keys its filter by getter name, so getExtSet is left out for the
		// flow and for every node, since the same map is reused below.
		filterMethodMap.put("getExtSet", "");
		convertChildOb2BaseOb(flwFlow, pFlwFlow, filterMethodMap);

		// 节点对象数组
		List nodeList = designFlow.getPNodeList();
		if (nodeList != null) {
			Set nodeSet = new HashSet();
			FlwNode flwNode = null;
			Set noteRouteSet = null;
			PFlwNode pNode = null;
			for (Iterator nodeItem = nodeList.iterator(); nodeItem.hasNext();) {
				flwNode = new FlwNode();// 节点
				pNode = (PFlwNode) nodeItem.next();
				if (pNode == null) {
					continue;
				}

				// Only nodes whose graph action is add, keep or update are carried into the
				// execution flow, and null entries are skipped.
				if (isKeep(pNode.getGraphAction())) {
					// The flow and the route set are written onto the design node itself so that
					// the getter-driven copy below can carry them into flwNode.
					pNode.setFlow(flwFlow);
					// A node with no routes gets an empty set, not null.
					noteRouteSet = new HashSet();
					if (routeMap.get(pNode.getId()) != null) {
						noteRouteSet = (Set) routeMap.get(pNode.getId());
					}

					pNode.setRouteSet(noteRouteSet);

					convertChildOb2BaseOb(flwNode, pNode, filterMethodMap);
					nodeSet.add(flwNode);
				} 
			}

			flwFlow.setNodeSet(nodeSet);
		}
		
		return flwFlow;
	}

	/**
	 * 创作流程配置信息返回的线路集合，按节点ID分组
	 */
	private Map buildRouteSet(FlowProxy designFlow) {
		Map routeMap = new HashMap();
		if (designFlow == null || designFlow.getPRouteList() == null) {
			return routeMap;
		}

		List routeList = designFlow.getPRouteList();
		PFlwRoute pFlwRoute = null;
		FlwRoute flwRoute = null;
		for (Iterator routeItem = routeList.iterator(); routeItem.hasNext();) {
			pFlwRoute = (PFlwRoute) routeItem.next();
			// A route without a node id cannot be grouped, so it is dropped.
			if (pFlwRoute == null || pFlwRoute.getNode_id() == null) {
				continue;
			}

			// The first route seen for a node id creates that id's set, and later routes for the
			// same id are added to it.
			if (routeMap.get(pFlwRoute.getNode_id()) == null) {
				Set routeSet = new HashSet();
				routeMap.put(pFlwRoute.getNode_id(), routeSet);
			}

			flwRoute = new FlwRoute();
			// A null filter means every matching getter/setter pair is copied.
			convertChildOb2BaseOb(flwRoute, pFlwRoute, null);
			((Set) routeMap.get(pFlwRoute.getNode_id())).add(flwRoute);
		}
		return routeMap;
	}

	/**
	 * 将执行时的FlwFlow 转成创作时的FlowProxy
	 */
	public FlowProxy WfVo2Design(FlwFlow flow) {
		FlowProxy flowProxy = new FlowProxy();

		// 转换基本信息
		PFlwFlow pFlow = new PFlwFlow();
		Map flowFilterMap = new HashMap();
		// Unlike design2WfVo, these filters are keyed by setter name, because
		// convertBaseOb2ChildOb checks the derived setter name.
		flowFilterMap.put("setId", "");
		flowFilterMap.put("setTreeNodeName", "");
		flowFilterMap.put("setTreeNodeType", "");
		flowFilterMap.put("setExtValue", "");
		flowFilterMap.put("setNodeListWithoutRoot", "");
		flowFilterMap.put("setTreeChildren", "");

		convertBaseOb2ChildOb(flow, pFlow, flowFilterMap);
		flowProxy.setPFlow(pFlow);

		// 转换节点
		FlwNode node;
		// flow.getNodeSet() and each node's getRouteSet() are iterated without a null check, so
		// both must be non-null here.
		Set nodeSet = flow.getNodeSet();
		Iterator nodeIter = nodeSet.iterator();
		while (nodeIter.hasNext()) {
			node = (FlwNode) nodeIter.next();
			PFlwNode pNode = new PFlwNode();
			// Node 需要过滤的方法名
			Map nodeFilterMap = new HashMap();
			nodeFilterMap.put("setId", "");
			nodeFilterMap.put("setExtValue", "");
			nodeFilterMap.put("setReaodeHandlers", "");
			nodeFilterMap.put("setTreeChildren", "");
			nodeFilterMap.put("setTreeNodeName", "");
			nodeFilterMap.put("setTreeNodeType", "");
			nodeFilterMap.put("setSpreadHandlerDetail", "");
			nodeFilterMap.put("setExtActionClass", "");
			convertBaseOb2ChildOb(node, pNode, nodeFilterMap);
			flowProxy.addNode(pNode);
			// 转换路由
			FlwRoute route;
			Set routeSet = node.getRouteSet();
			// Routes from all nodes go into one flat list on the proxy, so which node a route
			// belongs to is kept only by whatever node id the route carries.
			Iterator routeIter = routeSet.iterator();
			while (routeIter.hasNext()) {
				route = (FlwRoute) routeIter.next();
				PFlwRoute pRoute = new PFlwRoute();
				// Route需要过滤的方法
				Map routeFilterMap = new HashMap();
				routeFilterMap.put("setId", "");
				routeFilterMap.put("setTreeChildren", "");
				routeFilterMap.put("setTreeNodeName", "");
				routeFilterMap.put("setTreeNodeName", "");
				routeFilterMap.put("setTreeNodeType", "");
				convertBaseOb2ChildOb(route, pRoute, routeFilterMap);
				flowProxy.addRoute(pRoute);
			}
		}

		return flowProxy;
	}

	/**
	 * For every public getter on baseOb except getClass, calls the childOb setter of the same
	 * property. The setter must take exactly the getter's return type, and the getter's value is
	 * passed to it. Returns childOb.
	 */
	private Object convertBaseOb2ChildOb(Object baseOb, Object childOb,
			Map filterMethodMap) {
		Class baseClass = baseOb.getClass();
		Class childClass = childOb.getClass();

		Method[] bsMthods = baseClass.getMethods();
		for (int index = 0; index < bsMthods.length; index++) {
			Method bsMethod = bsMthods[index];
			String bsMethodName = bsMethod.getName();
			if (bsMethodName.startsWith("get")
					&& !"getClass".equals(bsMethodName)) {
				// The setter name comes from swapping the leading g for s, so getRouteSet becomes
				// setRouteSet.
				String childSetMethodName = "s" + bsMethodName.substring(1);

				// 如果过滤清单不包含该方法名，则继续
				if (filterMethodMap == null
						|| filterMethodMap.get(childSetMethodName) == null) {
					Class parameterType = bsMethod.getReturnType();
					DebugAssist.info("子对象执行方\ufffd?:" + childSetMethodName);
					try {
						Method childSetMethod = childClass.getMethod(
								childSetMethodName, parameterType);// 子类的方法
						Object value = bsMethod.invoke(baseOb);// 父对象取值方法
						// 回写属性
						childSetMethod.invoke(childOb, value);// 给子对象赋值
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						// A missing or mismatched setter only prints a stack trace, and the loop
						// moves on to the next getter.
						e.printStackTrace();
					}
				}
			}
		}

		return childOb;
	}

	/**
	 * 把子对象的取值方法的返回值赋值到父对象的对应属性
	 */
	public Object convertChildOb2BaseOb(Object baseOb, Object childOb,
			Map filterModthMap) {
		Class baseClass = baseOb.getClass();
		Class childClass = childOb.getClass();

		// The loop is driven by the base object's getters, not the child's, so only properties
		// that the base class declares are filled.
		Method[] bsMthods = baseClass.getMethods();
		// A null filter is replaced with an empty map so that the lookup below needs no null
		// check.
		if (filterModthMap == null) {
			filterModthMap = new HashMap();
		}
		for (int index = 0; index < bsMthods.length; index++) {
			Method bsGetterMethod = bsMthods[index];
			String bsGetterMethodName = bsGetterMethod.getName();
			if (bsGetterMethodName.startsWith("get") && filterModthMap.get(bsGetterMethodName) == null) {

				String bsSetterMethodName = "s" + bsGetterMethodName.substring(1);
				try {
					Class parameterType = bsGetterMethod.getReturnType();
					DebugAssist.info("子对象执行方\ufffd?:" + bsGetterMethodName);

					// The child needs a no-argument getter of the same name, and the base needs a
					// setter that takes exactly the base getter's return type.
					Method childGetterMethod = childClass.getMethod(bsGetterMethodName);// 子类的方法
					Method bsSetterMethod = baseClass.getMethod(bsSetterMethodName, parameterType);
					// 回写属性
					Object value = childGetterMethod.invoke(childOb);// 子对象中取值用子类的方法取值
					DebugAssist.info("子对象执行方\ufffd?:" + bsSetterMethodName);

					bsSetterMethod.invoke(baseOb, value);// 给父对象中属性赋值
				} catch (IllegalArgumentException e) {
					DebugAssist.err("子对象转换为父对象时出错");
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					DebugAssist.err("子对象转换为父对象时出错");
					e.printStackTrace();
				} catch (SecurityException e) {
					DebugAssist.err("子对象转换为父对象时出错");
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					// When a method is missing, the base property keeps its current value, and
					// only an error line is logged.
					DebugAssist.err("子对象转换为父对象时出错"
							+ baseOb.getClass().toString() + "对象没有找到方法名为:"
							+ bsSetterMethodName + "的方\ufffd?");
				}
			}
		}
		return baseOb;
	}

	/**
	 * 是否是创作中的图操作事件中可接受的某些事件
	 */
	private boolean isKeep(String graphAction) {
		boolean result = false;
		// A graph action that matches none of the three constants makes the node be dropped.
		if (GraphActionAssist.graphAction_add.equals(graphAction)
				|| GraphActionAssist.graphAction_keep.equals(graphAction)
				|| GraphActionAssist.graphAction_update.equals(graphAction)) {
			result = true;
		}
		return result;
	}

}
