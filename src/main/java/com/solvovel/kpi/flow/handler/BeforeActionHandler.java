/*
 * Counterpart callback with the same single execute method over an untyped argument array.
 */
package com.solvovel.kpi.flow.handler;

/**
 * 前置方法：
 * 该方法将在工作流节点运行前运行
 *
 */
public interface BeforeActionHandler {

	void execute(Object[] objects);
}
