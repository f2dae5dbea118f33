/*
 * Declares the operations a workflow handler offers: several ways to start a flow instance, moving
 * worklist items along a route with next, finishing a flow with archive, and reassigning an item
 * with transfer. A flow instance can be started from a monitor and batch date, a flow code with
 * business objects, a route and resource, or a batch.
 */
package com.solvovel.kpi.flow.work;

import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.system.OrgVo;

import java.util.List;
import java.util.Map;

public interface IFlow {
	public void autoStart(String monitorId, int batchDate) throws Exception;

	/**
	 * autoNext and autoArchive take the same arguments as next and archive.
	 */
	public void autoNext(String[] worklistItemIds, String routeCode) throws Exception;

	public void autoArchive(String[] worklistItemIds, String routeCode) throws Exception;

	public void start(String monitorId, int batchDate, List<String> delegates) throws Exception;

	public void start(String flowCode, String parentWorklistItemId, String batchName, List bos) throws Exception;

	public void start(String routeId, String resourceId) throws Exception;

	/**
	 * 流程
	 * @param batchId 批次Id
	 * @param resourceId 流程Id
	 * @param delegateMap 流程Id与实例Id对应关系
	 * @throws Exception
	 */
	public void start(String batchId, String resourceId, Map delegateMap) throws Exception;
	/**
	 * 省级汇总
	 * @param batchId
	 * @param province
	 * @param companys
	 * @throws Exception
	 */
	public void start(String batchId, String province, List<OrgVo> companys) throws Exception;

	public void start(String flowCode, BusinessObject bo) throws Exception;
	public void next(String[] worklistItemIds, String routeCode) throws Exception;
	public void archive(String[] worklistItemIds, String routeCode) throws Exception;
	
	public void transfer(String worklistItemId, String routeCode,
			String[] targetUsers, String reason) throws Exception;
	
}
