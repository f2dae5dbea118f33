package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.RecFlow;
import com.solvovel.kpi.flow.valueobject.RecNode;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:KPI
 * </p>
 * <p>
 * Description: 流程实例
 * </p>
 */
public interface IRecFlowService extends IBaseService<RecFlow> {

	/**
	 * 删除流程实例
	 * 
	 * @param recFlowNo
	 *            流程实例ID列表
	 * @throws ServiceException
	 */
	public void deleteFlowInstance(String[] recFlowNo) throws ServiceException;
	
	
	/**
	 * 删除单个流程实例。
	 * @param recFlow
	 */
	public void deleteSingleFlowInstance(RecFlow recFlow);

	/**
	 * 归档流程实例，只能修改状态
	 * 
	 * @param recFlowNo
	 *            流程实例ID
	 */
	public void archiveRecFlow(String recFlowNo) throws ServiceException;

	/**
	 * 根据BOId获得
	 * @param boId
	 * @return
	 */
	public RecFlow getRecFlowForBoId(String boId);
	
	/**
	 * 更新流程实例节点信息
	 * 
	 * @param recNode
	 *            流程实例节点
	 */
	public void updateRecNode(RecNode recNode);

	/**
	 * 创建流程实例节点信息
	 * 
	 * @param recNode
	 *            流程实例节点
	 */
	public void createRecNode(RecNode recNode) throws DaoException;

	/**
	 * 获取前一环节,通常用于流程的驳回
	 * 
	 * @param recFlowId
	 * @param nodeCode
	 * @param flowCode
	 * @return String 实例节点编号
	 */
	public String getPreviousFlowNodeCode(String recFlowId, String nodeCode,
			String flowCode);

	/**
	 * 列出流程实例的所有节点
	 * 
	 * @param recFlowId
	 *            流程实例ID
	 * @return List 实例节点列表
	 */
	public List listFlowNodeByOrder(String recFlowId);

	/**
	 * 得到流程中的驳回节点 实例节点编号
	 * 
	 * @param flowCode
	 * @param nodeCode
	 * @return List 实例节点编号
	 */
	public List listPreFlowNodeByNodeCode(String flowCode, String nodeCode);

	/**
	 * 根据nodeId获得RecNode实体
	 * 
	 * @param recNodeId
	 *            流程节点ID
	 * @return RecNode
	 */
	public RecNode getRecNode(String recNodeId);

	/**
	 * 根据flowId和nodeCode判断recNode是否存在
	 * 
	 * @param recFlowId
	 *            流程实例ID
	 * @param nodeCode
	 *            节点Code
	 * @return boolean
	 */
	public boolean isExistRecNode(String recFlowId, String nodeCode);

	/**
	 * 根据FlowId和NodeCode获得流程实例节点信息
	 * 
	 * @param recFlowId
	 *            流程实例ID
	 * @param RecNodeCode
	 *            流程实例节点NodeCode
	 */
	public RecNode getRecNode(String recFlowId, String RecNodeCode);

	/**
	 * 根据批次，流程编号，节点编号获取recNode集
	 * 
	 * @param flwRecBatId
	 * @param flowCode
	 * @param nodeCode
	 * @return
	 */
	public List getRecNodeByBatchFlow(String flwRecBatId, String flowCode,
			String nodeCode);

	/**
	 * 获取某流程(已完成)中执行过指定节点的流程实例回填备注列表
	 * @param flowCode 流程编号
	 * @param nodeCode 流程节点编号
	 * @return List
	 */
	public List listRecNodeMindByFlowAndBatch(String flowCode, String nodeCode);
	
	/**
	 * 根据父NodeId查询子流程实例ID
	 * 
	 * @param parentRecNodeId
	 * @return
	 */
	public List listRecFlowByParentRecNode(String parentRecNodeId);

	/**
	 * 根据业务类型查询流程实例
	 * 
	 * @param busiCode
	 *            业务类型
	 * @param allNum
	 *            查询条件
	 * @return List
	 */
	public List<RecFlow> listRecFlowByBusicode(String busiCode, int allNum);

	/**
	 * 查询出指定流程的所有分发的流程实例
	 * 
	 * @param flowCode
	 *            流程Code
	 * @param allNum
	 *            查询条件
	 * @return List
	 */
	public List<RecFlow> listRecFlowByFlowCode(String flowCode, int allNum);

	/**
	 * 根据批次查询下面的流程实例
	 * 
	 * @param batchId
	 *            批次ID
	 * @param allNum
	 *            查询条件
	 * @return List
	 */
	public List<RecFlow> listRecFlowsByBatchId(String batchId, int allNum);

	/**
	 * 根据业务类型及boId列表查询对应的流程实例
	 * 
	 * @param busiCode
	 *            业务类型
	 * @param boIds
	 *            业务记录ID
	 * @return
	 */
	public List<RecFlow> listRecFlowByBos(String busiCode, List<String> boIds);

	/**
	 * 流程查看
	 * 
	 * @param busiCode
	 *            业务编号
	 * @param param
	 *            查询参数，依据具体业务处理的特殊的查询
	 * @return List
	 */
	public List<RecFlow> queryRecFlowByMonitor(String busiCode,
			Map<String, Object> param);

}
