package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;

import java.util.List;

/**
 * <p>
 * Title: WOF
 * </p>
 * <p>
 * Description: 批次管理
 * </p>
 * 
 */
public interface IRecBatchService extends IBaseService<RecBatch> {

	/**
	 * 批次期限检查的处理类
	 */
	String DTLIMIT_EXECUTE_CLASS = "flowHelper";

	/**
	 * 待办提醒的处理类
	 */
	String REMINE_EXECUTE_CLASS = "recBatchService";
	/**
	 * 创建批次<br>
	 * 创建批次记录 创建批次期限<br>
	 * 不启动流程<br>
	 * 
	 * @param batch 批次实体
	 * @return 创建后的批次
	 * @throws ServiceException
	 */
	public RecBatch createBatch(RecBatch batch) throws ServiceException;

	/**
	 * 更新批次
	 * 
	 * @param batch 批次实体
	 * @throws ServiceException
	 */
	public void updateBatch(RecBatch batch) throws ServiceException;
	
	/**
	 * 删除批次,自动删除批次时间、流程定义与流程实例之间的关联<br>
	 * 
	 * @param batchIds 批次实体Id列表
	 * @throws ServiceException
	 */
	public void deleteBatch(List<String> batchIds) throws ServiceException;
	
	/**
	 * 删除批次,自动删除批次时间、流程定义与流程实例之间的关联<br>
	 * 
	 * @param batchId 批次实体Id
	 */
	public void deleteBatch(String batchId);

	/**
	 * 根据传递的boId删除批次内相关流程实例
	 * @param recBoIds
	 */
	public void deleteRecInBatch(List<String> recBoIds);
	
	/**
	 * 根据传递的批次删除批次内所有流程实例
	 * @param batchId
	 * @param flowCodes
	 */
	public void deleteAllRecInBatch(final String batchId, String[] flowCodes);
	
	
	/**
	 * 列出批次记录
	 * 
	 * @return 批次的集合
	 * @throws ServiceException
	 */
	public List listBatchs() throws ServiceException;

	/**
	 * 查找批次
	 * 
	 * @param batchId 批次记录ID
	 * @return
	 * @throws ServiceException
	 */
	public RecBatch findBatch(String batchId) throws ServiceException;

	/**
	 * 获取批次内的子流程是否归档
	 * 
	 * @return flag 状态
	 */
	public boolean isAllRecFlowArchive() throws ServiceException;

	/**
	 * 批次归档
	 * 
	 * @param batch 批次。
	 */
	public void archiveBatch(RecBatch batch) throws ServiceException;

	/**
	 * 检查批次是否存在
	 * 
	 * @return
	 */
	public boolean isExistRecBatch(String code, int year, int month);
	
	/**
	 * 批次与节点间限制的期限
	 * @param flwBatchId
	 * @param recNodeId
	 * @return
	 */
	public List listDtLimitByBatchAndNode(String flwBatchId, String recNodeId);
	
	/**
	 * 启动批次
	 * 	启动流程
	 * 	创建批次对应的定时提醒任务<br>
	 * @param recBatch
	 */
	public void startBatchDtLimit(RecBatch recBatch);
	
	/**
	 * 批次期限定时任务的自动提醒
	 * 根据批次期限,得到各事件点的到期期限,
	 * 并启动相应的定时任务； 定时任务的执行是event 定时触发需要执行的方法<br>
	 * @param recBatchDtLimit 
	 */
	public void addDtLimitTrigger(RecBatchDtLimit recBatchDtLimit);
	
	/**
	 * 检查并初始化批次期限的定时触发器
	 */
	public void createDtLimitTrigger();
	
	/**
	 * 更新批次期限,同时删除触发器并重新触发
	 * @param recBatchDtLimit
	 */
	public void updateDtLimitTrigger(RecBatchDtLimit recBatchDtLimit);
	
	/**
	 * 为各节点进行消息提醒
	 * 根据事件点code,以及事件点触发消息提醒的时间 以及提醒的用户及角色等 生成消息<br>
	 * @param batchId
	 * @param flowCode
	 * @param nodeCode
	 * @param nodeRemine
	 */

	public void sendNodeMine(String batchId, String flowCode, String nodeCode, NodeRemine nodeRemine) throws ServiceException; 
	
	/**
	 * 查询监控模块的批次实体
	 * @param monitorId 查询条件
	 * @return List
	 */
	public List<RecBatch> getRecBatchsByMonitor(String monitorId, int allNum);
	
	/**
	 * 查询监控模块的批次实体, 包含所有状态
	 * @param monitorId
	 * @return
	 */
	public List<RecBatch> getRecBatchsByMonitor(String monitorId);
	
	/**
	 * 根据ID及状态查询批次实体
	 * @param monitorId
	 * @param status
	 * @return
	 */
	public RecBatch getRecBatch(String monitorId, int status);

	/**
	 * 获取草稿及流转中的批次列表
	 * @param monitorId 查询条件
	 * @return List
	 */
	public List<RecBatch> getRecBatchsByMonitor2(String monitorId);
	
	/**
	 * 根据流程定义获取批次总任务数(待办)
	 * @param flowCode
	 * @return
	 */
	public int countUndoRecBatchByFlow(String flowCode);
	
	/**
	 * 根据监控定义获取批次总任务数(待办)
	 * @param monitorId
	 * @return
	 */
	public int countUndoRecBatchByMonitor(String monitorId);

}
