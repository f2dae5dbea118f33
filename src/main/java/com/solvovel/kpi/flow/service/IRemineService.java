package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.FlwNode;
import com.solvovel.kpi.flow.valueobject.FlwRoute;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * Title:KPI
 * </p>
 * <p>
 * Description: 提醒事件点
 * </p>
 */
public interface IRemineService extends IBaseService<NodeRemine> {
	
	/**
	 * 更新提醒事件触发器
	 * @param recBatchDtLimit
	 */
	public void updateRemineTrigger(RecBatchDtLimit recBatchDtLimit);
	/**
	 * 创建触发器
	 * @param nodeRemineID 提醒事件点ID
	 * @param remindTime 提醒时间
	 * @param route 流程路由
	 */
	public void createRemineTrigger(String nodeRemineID, Date remindTime, FlwRoute route);
	
	/**
	 * 删除提醒事件触发器
	 * @param recBatchDtLimit
	 */
	public void deleteRemineTrigger(RecBatchDtLimit recBatchDtLimit);
	
	/**
	 * 删除提醒事件触发器
	 */
	public void deleteRemineTrigger(String nodeRemineID);
	
	/**
	 * 更新提醒事件触发器
	 * @param workList 待办列表实体
	 * @param flwFlow
	 * @param flwNode
	 */
	public void updateRemineTrigger(List workList , FlwFlow flwFlow, FlwNode flwNode);
	
	 /** 根据remineId获得NodeRemine实体
	 * 
	 * @param remineId
	 * @return
	 */
	public NodeRemine getNodeRemineById(String remineId);
	
}
