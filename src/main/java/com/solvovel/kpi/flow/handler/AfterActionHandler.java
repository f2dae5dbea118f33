/*
 * Callback with one method that receives an untyped argument array.
 */
package com.solvovel.kpi.flow.handler;

/**
 * 后置方法
 * 该方法将在工作流节点执行后执行
 * 
 *
 */
public interface AfterActionHandler {

	void execute(Object[] objects);
}
