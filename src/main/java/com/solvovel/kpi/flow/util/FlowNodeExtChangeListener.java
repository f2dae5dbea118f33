package com.solvovel.kpi.flow.util;

/**
 * 权限值改变监听器
 *
 */
public interface FlowNodeExtChangeListener {

	/**  改变前  */
	public static final String BEFORE_CHANGE_EXT = "BEFORE_CHANGE_EXT";

	/**  改变后  */
	public static final String AFTER_CHANGE_EXT = "AFTER_CHANGE_EXT";

	/**  改变流程  */
	public static final String CHANGE_FLOW = "CHANGE_FLOW";

	/**  改变节点  */
	public static final String CHANGE_NODE = "CHANGE_NODE";

 	/**
 	 * 执行事件
 	 */
 	public static final String METHOD = "METHOD";


}
