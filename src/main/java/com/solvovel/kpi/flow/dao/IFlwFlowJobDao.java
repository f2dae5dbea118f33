package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.FlwFlowJob;

import java.util.List;

/**
 * 流程执行任务表定义接口
 */
public interface IFlwFlowJobDao extends IBaseDao<FlwFlowJob>{
	/**
	 * 查询某个状态的流程执行列表
	 *
	 * @param flowId 流程ID
	 * @param jobstatus 流程的任务执行状态
	 * @return
	 */
	public List<FlwFlowJob> findByFlowAndStatus(String flowId,int jobstatus);
}
