/*
 * Data-access contract for FlwNodeHandler records, with lookup by id, add, update, delete and a
 * full listing.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.FlwNodeHandler;

import java.util.List;

public interface INodeHandlerDao {
	public FlwNodeHandler getNodeHandler(String nodeHandlerId);
	public void addNodeHandler(FlwNodeHandler nodeHandler);
	public void updateNodeHandler(FlwNodeHandler nodeHandler);
	public void deleteNodeHandler(FlwNodeHandler nodeHandler);
	public List listNodeHandlers();
}
