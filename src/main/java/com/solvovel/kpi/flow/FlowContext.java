/*
 * Keeps named values per thread so that flow steps running on one thread can pass objects to each
 * other without passing parameters. The public constants are the agreed key names. addVariable
 * creates the thread's map on first use, getVariable reads from it, clearVariable stores null
 * under one name, and destroy empties and unbinds the map.
 */
package com.solvovel.kpi.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: FlowContext
 * @Description: 某个函数的局部上下文信息，自定义变量的保存和获取， 类似于HttpServletRequest
 */
public class FlowContext {

	// |=====================================================================|
	// | 参数常量定义区 |
	// |=====================================================================|
	/**
	 * 业务自定义变量
	 */
	public final static String FLOW_BUSI = "FLOW_BUSI";
	
	/**
	 * 批号
	 */
	public final static String FLOW_BATCH = "FLOW_BATCH";
	/**
	 * 批日期
	 */
	public final static String FLOW_BATCH_DATE = "FLOW_BATCH_DATE";

	/**
	 * 正在处理的流程实例
	 */
	public final static String FLOW_CURRENTFLOW = "FLOW_OBJECT";

	/**
	 * 正在处理的流程节点
	 */
	public final static String FLOW_CURRENTNODE = "FLOW_CURRENTNODE";

	/**
	 * 流程实例转移路由
	 */
	public final static String FLOW_ROUTE = "FLOW_ROUTE";

	/**
	 * 下个流程节点
	 */
	public final static String FLOW_NEXTNODE = "FLOW_NEXTNODE";

	/**
	 * 业务实例
	 */
	public final static String FLOW_BO = "FLOW_BO";
	
	/**
	 * 业务实例的处理类
	 */
	public final static String FLOW_BO_HANDLER = "FLOW_BO_HANDLER";

	/**
	 * 业务实例的业务处理类
	 */
	public final static String FLOW_BO_DELEGATE = "FLOW_BO_DELEGATE";

	/**
	 * 业务实例的业务处理类【节点处理类】
	 */
	public final static String FLOW_BO_DELEGATES = "FLOW_BO_DELEGATES";

	/**
	 * 当前办理人员
	 */
	public final static String FLOW_NODE_HANDLERS = "FLOW_NODE_HANDLERS";

	/**
	 * 下笔办理人员
	 */
	public final static String FLOW_NEXT_NODE_HANDLERS = "FLOW_NEXT_NODE_HANDLERS";

	/**
	 * 工作便签ID
	 */
	public final static String FLOW_WORK_ITEM_LIST_ID = "FLOW_WORK_ITEM_LIST_ID";
	/**
	 * 消息模板
	 */
	public final static String TEMPLATE_MESSAGE = "TEMPLATE_MESSAGE";
	/**
	 * 流程消息
	 */
	public final static String FLOW_MESSAGE = "FLOW_MESSAGE";
	/**
	 * 工作清单
	 */
	public final static String JOB_WORKLIST = "JOB_WORKLIST";
	/**
	 * 工作清单项
	 */
	public final static String WORKLIST_ITEM = "WORKLIST_ITEM";
	public final static String ASS_SUBMIT_INDICATORS = "ASS_SUBMIT_INDICATORS";
	// 工作清单标题
	public final static String WORK_LIST_NODE_TITLE = "WORK_LIST_NODE_TITLE";
	public final static String REC_WORK_LIST_ITEM_OPTION = "REC_WORK_LIST_ITEM_OPTION";

	// 以下是保存到线程中去的变量
	private static ThreadLocal<Map<String, Object>> contextVariables = new ThreadLocal<Map<String, Object>>();

	/**
	 * 保存到 线程里边的东西
	 * 
	 * @param name
	 * @param value
	 */

	public static void addVariable(String name, Object value) {

		setThreadVariable(name, value);

	}

	/**
	 * 获取保存在线程里边的东西
	 * 
	 * @param name
	 */

	public static Object getVariable(String name) {

		return getThreadVariable(name);
	}

	/**
	 * Stores null under the name instead of removing the key, so getVariable then returns null
	 * just as it does for a name never added. When the thread has no map, nothing is created.
	 */
	public static void clearVariable(String name) {
		Map<String, Object> contextMap = contextVariables.get();
		if (contextMap != null) {
			Object o = contextMap.get(name);
			if (o != null) {
				o = null;
			}
			contextMap.put(name, null);
		}
		contextVariables.set(contextMap);
	}

	/**
	 * 保存到线程中去的变量
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            变量值
	 */
	private static void setThreadVariable(String name, Object value) {

		Map<String, Object> contextMap = (Map<String, Object>) contextVariables.get();

		// The first variable stored on a thread creates its map. Later calls reuse the same map.
		if (contextMap == null) {

			contextMap = new HashMap<String, Object>();
		}
		contextMap.put(name, value);

		// This set matters only when the map was just created. Otherwise it rebinds the same map.
		contextVariables.set(contextMap);
	}

	/**
	 * 获取线程中保存的变量
	 * 
	 * @param name
	 */

	private static Object getThreadVariable(String name) {

		Object obj = null;

		Map<String, Object> contextMap = (Map<String, Object>) contextVariables.get();

		if (contextMap != null) {
			// null comes back both when the name was never stored and when null was stored under
			// it.
			obj = contextMap.get(name);
		}

		return obj;

	}

	/**
	 * After this call the next addVariable on the same thread starts with an empty map. Without
	 * it, values stay bound to the thread and show up for later work on a reused thread.
	 */
	public static void destroy() {

		Map contextMap = (Map) contextVariables.get();

		if (contextMap != null) {

			// The map is emptied before the binding is dropped.
			contextMap.clear();

			contextMap = null;

		}

		contextVariables.set(null);

	}

}
