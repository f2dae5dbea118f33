package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.flow.valueobject.RecOpinion;
import com.solvovel.kpi.flow.valueobject.WorklistItem;

import java.util.List;

/**
 * <p>Title:KPI</p>
 * <p>Description: 办理情况记录的Service接口</p>
 *
 */

public interface IRecOpinionService extends IBaseService<RecOpinion>{
	
	/**
	 * 获取某个流程实例多个节点的流程意见
	 * @param nodeIds
	 * @param flowId
	 * @return List
	 */
	public List<RecOpinion> listOpinionsByNodeId(String nodeIds, String flowId);
	/**
	 * 查询流程的所有意见
	 * @param flowId
	 * @return
	 */
	public List<RecOpinion> listOpinionsByResourceId(String flowId);
	/**
	 * 查询流程某些节点的流程意见
	 * @param ids
	 * @return
	 */
	public List<RecOpinion> listOpinionsByResourceIds(String ids);
	
	/** 
	 * 创建意见
	 */
	public void createOpinion(RecOpinion recOpinion);
	/**
	 * 批量创建批次和流程中新增的意见
	 * @param ropinions
	 */
	public void createOpinions(List<RecOpinion> ropinions);
	
	/**
	 * 创建办理情况
	 * @param workItem
	 * @param opinionContent
	 */
	public void createOpinion(WorklistItem workItem, String opinionContent);
}
