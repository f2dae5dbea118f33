package com.solvovel.wfengine.ws.assist;

/**
 * 创作时的流程获取与更新接口
 */
public interface FlowInfo {

	/**
	 * 根据ID返回流程树数据
	 * 
	 * @param id
	 *            流程节点ID
	 * @param type
	 *            节点类型，flow，节点类型为流程，返回流程数据 type，节点类型为流程路由，返回流程路由数据
	 * @return ActionResult 一级流程返回流程树数据，结构为FlowTreeNode,路由，结构为RouteTreeNode
	 * 
	 */
	public ActionResult catchFlowTree(String id, String type);

	/**
	 * 返回指定ID的流程PFLow的内容
	 */
	public ActionResult catchFlowInfo(String flowId);

	/**
	 * 上载流程数据
	 * 
	 * @param flowXml
	 *            流程PFlow的XML信息
	 * @return ActionReuslt
	 */
	public ActionResult uploadFlow(String flowXml);

}
