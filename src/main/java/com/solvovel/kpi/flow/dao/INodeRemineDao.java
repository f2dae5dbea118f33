/*
 * Data-access contract for timed node reminders (NodeRemine), listed per node id.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.NodeRemine;

import java.util.List;

/**
 * 定时提醒信息存取定义
 */
public interface INodeRemineDao extends IBaseDao<NodeRemine> {
	/**
	 * getNodeRemine and getNodeRemineById both take a String id; the interface declares both.
	 */
	public NodeRemine getNodeRemine(String nodeRemineId);
	public void addNodeRemine(NodeRemine nodeRemine);
	public void updateNodeRemine(NodeRemine nodeRemine_New);
	public void deleteNodeRemine(NodeRemine nodeRemine);
	public List listNodeRemines(String node_id);
	public NodeRemine getNodeRemineById(String id);
}
