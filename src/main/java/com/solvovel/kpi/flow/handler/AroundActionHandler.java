package com.solvovel.kpi.flow.handler;

/**
 * 环绕方法
 * 
 * 该接口将会包裹工作流节点运行
	execute
	processNode
	doBeforeTaskExe
	(assign)
	doBeforeRun
	graph.excuteActivity
	对业务对象的操作
	doAfterRun
	(receipt)
	doAfterTaskExe
	自动执行节点
	checkExecuteChildTask
	doAfterExecute 
	

 *
 */
public interface AroundActionHandler {
	
	/**
	 * 
	 * @param 节点ID,工作流任务JobId,节点别名
	 */
	void execute(Object[] objects);

}
