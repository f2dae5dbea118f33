/*
 * Manages flow instances (RecFlow) and their node records (RecNode): finding node records by
 * target node and instance, listing the visited flow nodes in node order, and finding previous
 * nodes within a batch. It also archives an instance and deletes instances together with their
 * business object and worklist items. The business object is always resolved at call time from the
 * class name and bo id stored on the instance, through the flowFactory bean.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.FlowFactory;
import com.solvovel.kpi.flow.busi.BusinessObject;
import com.solvovel.kpi.flow.dao.IRecFlowDao;
import com.solvovel.kpi.flow.dao.IRecNodeDao;
import com.solvovel.kpi.flow.service.IFlowService;
import com.solvovel.kpi.flow.service.IRecFlowService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RecNode;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.ClassUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecFlowServiceImp extends BaseService<RecFlow> implements IRecFlowService {

	private IRecFlowDao recFlowDao;
	private IRecNodeDao recNodeDao;
	private IFlowService flowService;
	private IWorklistItemService worklistItemService;
	
	public void setFlowService(IFlowService flowService) {
		this.flowService = flowService;
	}

	/**
	 * Also hands the DAO to BaseService through setBaseDao, so the base class works with the same
	 * DAO as this class.
	 */
	public void setRecFlowDao(IRecFlowDao recFlowDao) {
		this.recFlowDao = recFlowDao;
		super.setBaseDao(this.recFlowDao);
	}
	
	public void setRecNodeDao(IRecNodeDao recNodeDao) {
		this.recNodeDao = recNodeDao;
	}
	
	public RecNode getRecNode(String id) {
		return (RecNode) recNodeDao.getRecNode(id);
	}
	
	/**
	 * True when a node record exists for that target node code within the given instance.
	 */
	public boolean isExistRecNode(String toNodeCode,String recflowId){
		RecNode recNode = recNodeDao.getRecNode(toNodeCode,recflowId);
		if(recNode == null){
			return false;
		}else{
			return true;
		}
	}
	
	public RecNode getRecNode(String toNodeCode,String recflowId){
		return (RecNode) recNodeDao.getRecNode(toNodeCode, recflowId);
	}
	
	//得到流程实例所经过的流程节点，按节点自身顺序排序
	public List<FlwNode> listFlowNodeByOrder(String boId){
		// Takes the flow node each node record leads to, skipping records with no target, and
		// sorts them by FlwNode's natural ordering. A node visited more than once appears once per
		// visit.
		RecFlow recFlow = recFlowDao.getRecFlowForBoId(boId);
		Set<RecNode> recNodeSet = recFlow.getRecNodeSet();
		List<FlwNode> recNodeOrderList = new ArrayList<FlwNode>();
		
		Iterator<RecNode> iterator = recNodeSet.iterator();
		while(iterator.hasNext()){
			RecNode recNode = (RecNode) iterator.next();
			if(recNode.getToNode() == null){
				continue;
			}
			recNodeOrderList.add(flowService.getNode(recNode.getToNode()));
		}
	
		Collections.sort(recNodeOrderList);
		return recNodeOrderList;
	}
	
	//得到指定节点之前的流程节点
	public List listPreFlowNodeByNodeCode(String boId, String nodeCode){
		// Walks the ordered list and returns the distinct nodes seen before the first node whose
		// code matches; if none matches, all distinct nodes are returned. For example, order A, B,
		// B, C with code C gives [A, B].
		List orderList = this.listFlowNodeByOrder(boId);
		Collections.sort(orderList);
		//去掉重复的元素
		List list = new ArrayList();
		for(int i=0;i<orderList.size();i++){
			FlwNode flowNode	= (FlwNode) orderList.get(i);
			if(nodeCode.equals(flowNode.getNodeCode()))
				return list;
			
			if(!list.contains(flowNode)){
				list.add(flowNode);
			}			
		}		
		return list;
	}

	/**
	 * The instance is stamped with the current date, set to status 2 and updated before its
	 * business object is archived.
	 */
	public void archiveRecFlow(String recFlowId) throws ServiceException{
		RecFlow recFlow = this.findById(recFlowId);
		recFlow.setArchiveDate(new Date());
		recFlow.setStatus(2);
		this.update(recFlow);
		FlowFactory flowFactory = (FlowFactory)SpringHelper.getBean("flowFactory");
		BusinessObject bo = (BusinessObject)flowFactory.getObject(ClassUtils.forName(recFlow.getBoClass()),recFlow.getBoId());
		bo.archive();
	}

	public RecFlow getRecFlowForBoId(String boId) {
		return recFlowDao.getRecFlowForBoId(boId);
	}

	public void updateRecNode(RecNode recNode) {
		this.recNodeDao.updateRecNode(recNode);
	}

	public String getPreviousFlowNodeCode(String batchId, String flowCode, String targetFlwNodeCode) {
		// Only the first row of the DAO result is used, and its fromNode is returned; an empty
		// result gives null.
		List list = recNodeDao.getPreviousFlowNodeCode(batchId, flowCode, targetFlwNodeCode);
		if(list.size()>0){
			RecNode recNode  = (RecNode)list.get(0);
			return recNode.getFromNode();
		}
		return null;
	}
	
	
	
	public List getRecNodeByBatchFlow(String batchId, String flowCode,String nodeCode){
		// Runs the same DAO query as getPreviousFlowNodeCode but returns the full list of node
		// records.
		return recNodeDao.getPreviousFlowNodeCode(batchId, flowCode, nodeCode);
	}

	public List listRecNodeMindByFlowAndBatch(String batchId, String flowCode) {
		return recNodeDao.listRecNodeMindByFlowAndBatch(batchId, flowCode);
	}

	public List<RecFlow> listRecFlowByParentRecNode(String recNodeCode) {
		return recFlowDao.listRecFlowByParentRecNode(recNodeCode);
	}

	public void deleteFlowInstance(String[] recFlowIds)throws ServiceException{
		// A null or empty array does nothing.
		if(recFlowIds != null && recFlowIds.length>0){
			for(String id : recFlowIds){
				RecFlow recflow = (RecFlow) this.findById(id);
				deleteSingleFlowInstance(recflow);
			}
		}
	}
	
	/**
	 * Deletes the business object first, then the instance record, then the worklist items that
	 * share its bo id.
	 */
	public void deleteSingleFlowInstance(RecFlow recFlow) {		
		FlowFactory flowFactory = (FlowFactory) SpringHelper.getBean("flowFactory");
		BusinessObject bo = (BusinessObject) flowFactory.getObject(
				ClassUtils.forName(recFlow.getBoClass()), recFlow.getBoId());
		bo.delete();
		recFlowDao.delete(recFlow);
		worklistItemService.deleteWorklistItemByBoId(recFlow.getBoId());
	}

	public List<RecFlow> listRecFlowByBusicode(String busiCode, int archiveType) {
		return this.recFlowDao.listRecFlowByBusicode(busiCode,archiveType);
	}

	public List<RecFlow> listRecFlowByFlowCode(String flowCode,int archiveType) {
		return this.recFlowDao.listRecFlowByFlowCode(flowCode,archiveType);
	}

	public List<RecFlow> listRecFlowsByBatchId(String batchId,int archiveType) {
		return this.recFlowDao.listRecFlowsByBatchId(batchId,archiveType);
	}

	public List<RecFlow> listRecFlowByBos(String batchId,
			List<String> bos) {
		return this.recFlowDao.listRecFlowsByBos(batchId,bos);
	}

	public List<RecFlow> queryRecFlowByMonitor(String flowId, 
			Map<String, Object> params) {
		// The flow id is resolved to its FlwFlow, which the DAO query takes instead of the id.
		FlwFlow flow = this.flowService.getFlow(flowId);
		return this.recFlowDao.queryRecFlowByMonitor(flow, params);
	}

	public void createRecNode(RecNode recNode) throws DaoException {
		recNodeDao.create(recNode);
	}

	public void setWorklistItemService(IWorklistItemService worklistItemService) {
		this.worklistItemService = worklistItemService;
	}

}
