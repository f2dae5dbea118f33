package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.TurningItem;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.org.vo.User;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: KPI
 * </p>
 * <p>
 * Description: 待办接口
 * </p>
 */

public interface IWorklistItemService extends IBaseService<WorklistItem> {
	
	/**
	 * 列出待办列表 只列出读取用户的 未阅待办
	 * 
	 * @param userId 用户Id
	 * @param allNum 查询状态
	 * @return List
	 */
	public List<WorklistItem> listUndoWorklist(String userId, String allNum) throws ServiceException;

	/**
	 * 根据业务类型列出某用户的所有传阅
	 * @param userId 用户Id
	 * @param busiCode 业务类型
	 * @return
	 * @throws ServiceException
	 */
	public List listSpreadWorklistByBusi(String userId, String busiCode) throws ServiceException;
	
	/**
	 * 条件Id 和 查询状态(一般用户  0或1)
	 * 
	 * @param userId
	 * @param action
	 * @return
	 * @throws ServiceException
	 */
	public List listSpreadWorklistByStatus(String userId, int action)
			throws ServiceException;
	/**
	 * 列出已办列表
	 * 
	 * @param userId
	 * @return List
	 * @throws ServiceException
	 */
	public List<WorklistItem> listDoneWorklist(String userId) throws ServiceException;
	
	
	/**
	 * 根据流程和节点列出代办列表
	 * @param userId
	 * @param flowCode
	 * @param nodeCode
	 * @return
	 * @throws ServiceException
	 */
	public List<WorklistItem> listUndoWorklistDetail(String userId, String flowCode,
			String nodeCode) throws ServiceException;
	
	/**
	 * 列出指定批次下的某个流程的所有待办
	 * 
	 * @param flRecBid
	 * @param flowCode
	 * @return
	 * @throws ServiceException
	 */
	public List<WorklistItem> listWorkListItemForBatchAndFlow(String flRecBid,
			String flowCode) throws ServiceException;

	/**
	 * 查出该用户的代办数量 流程待办.并累加传阅记录数量
	 * 
	 * @param userId
	 * @return
	 */
	public int findUndoItems(String userId);

	/**
	 * 用流程流水号，节点Code及用户Id来获取传阅工作项。此处如果返回多个
	 * 则只返回第一个。
	 * 
	 * @param flowCode
	 * @param nodeCode
	 * @param userId
	 * @return
	 */
	public WorklistItem findUnreadSpread(String flowCode, String nodeCode,
			String userId);

	/**
	 * 根据工作项ID查询对应的工作项记录
	 * 
	 * @param worklistItemId
	 *            工作项Id
	 * @return
	 */
	public WorklistItem getWorklistItem(String worklistItemId);

	/**
	 * 创建工作项
	 * 
	 * @param worklistItem
	 *            工作项
	 * @throws DaoException
	 */
	public void createWorklistItem(WorklistItem worklistItem) throws DaoException;
	
	
	/**
	 * 创建批次新增流程待办
	 * @param worklistItem
	 * @throws DaoException
	 */
	public void createRecWl(WorklistItem worklistItem) throws DaoException;

	/**
	 * 更新工作项
	 * 
	 * @param worklistItem
	 *            工作项
	 * @throws DaoException
	 */
	public void updateWorklistItem(WorklistItem worklistItem)
			throws DaoException;

	/**
	 * 删除工作项
	 * 
	 * @param worklistItemId
	 *            工作项Id
	 * @throws DaoException
	 */
	public void deleteWorklistItem(String worklistItemId) throws DaoException;

	/**
	 *根据boId删除worklistItem
	 * @param boId
	 */
	public void deleteWorklistItemByBoId(String boId);

	/**
	 *根据batchId删除worklistItem
	 * @param batchId
	 */
	public void deleteWorklistItemByBatchId(String batchId);
	
	/**
	 * 根据用户Id和业务类型查询对应的待办信息。（已发和代办信息）
	 * 
	 * @param userId
	 *            用户Id
	 * @param busiCode
	 *            业务类型
	 * @return
	 */
	public Map listWorklistItem(String userId, String busiCode);
	
	/**
	 * 根据人员与流程编号,节点编号查找对应的工作项记录
	 * @param userId 用户ID
	 * @param busiCode 业务类型
	 * @param flowCode 流程编号
	 * @param nodeCode 节点编号
	 * @return 返回业务已办或代办
	 */
	public List listWorklistItem(String userId, String busiCode, String flowCode, String nodeCode);

	/**
	 * 获取此次任务点提交后同一批次内的所有未读工作项，并且为统一业务类型
	 * @param userId 用户ID
	 * @param flowCode 流程Code
	 * @param nodeCode 节点Code
	 * @return List
	 * @throws ServiceException
	 */
	public List listAllUndoWorklistItemDetail(String userId, String flowCode, String nodeCode) throws ServiceException;
	
	/**
	 * 根据业务ID查找所有代办信息.
	 * @param boId 业务ID
	 * @return
	 */
	public List<WorklistItem> listWorkListItemByBoId(String boId);
	
	/**
	 *  根据查询条件查询对应的代办和已办信息.
	 * @param userId 用户ID
	 * @param busiCode 业务编码
	 * @param flowCode 流程编码
	 * @param action 查询状态
	 * @return 返回一个包含 处理id 代办id等的信息
	 */
	public List listWorkListItem(String userId, String busiCode, String flowCode, String action);
	
	/**
	 * 根据用户Id 业务Code 流程Code 节点Code  查询对应的未阅代办信息。
	 * @param userId
	 * @return
	 */
	public WorklistItem getWorkListItemForUndo(String userId, String busiCode, String flowCode, String boId, String nodeCode);
	
	/**
	 * 根据用户Id 业务Code 流程Code 已解决已阅的
	 * @param userId
	 * @return
	 */
	public List listWorkListItemForAllUndo(String userId, String busiCode, String flowCode);
	
	/**
	 * 根据用户Id  流程Code  已办的
	 * @param userId
	 * @return
	 */
	public WorklistItem getWorkListItemForDone(String userId, String busiCode, String flowCode, String boId, String nodeCode);
	/**
	 * 根据userId和busiCode获取代办信息
	 * @param userId
	 * @param busiCode
	 * @return List 返回流程ID 流程编号  节点编号 和任务总数等信息
	 */
	public List listWorkListItem(String userId, String busiCode);
	
	/**
	 * 获取此次任务提交后同一批次内的所有未读工作项
	 * @param recBatchId
	 * @param flowCode
	 * @param userId
	 * @return List
	 */
	public List listUndoWorklistDetailForBatchSubmit(String recBatchId, String flowCode, String userId);
	
	/**
	 * 根据nodeCode字符串(格式"nodeCode1'nodeCode2'nodeCode3'...")获得全口径未读/未办期限待办信息数量
	 * @param nodeCodes
	 * @return
	 */
	public int getWorklistItemUndoNumByNodeCode(String nodeCodes);
	
	/**
	 * 根据workListId更新对应能够出现在任意时候的节点
	 * @param worklistId
	 */
	public void updateWorklistItemForCurrentFreeNode(final String worklistId);
	
	/**
	 * 创建转派记录
	 * @param turningItem
	 */
	public void addTurningItem(TurningItem turningItem);
	
	/**
	 * 获取转派对象
	 * @param turningId
	 * @return
	 */
	public TurningItem getTurningItem(String turningId);
	
	/**
	 * 根据批次Id来获取对应的转派信息。
	 * @param recBatchId
	 * @return 
	 */
	public Map getDelegateMapByBatch(String recBatchId);

	/**
	 * 根据业务ID查找最后有效的代办信息
	 * @param boId
	 * @return
	 */
	public WorklistItem getCurrentUndoWorklistItemByBO(String boId);
	
	/**
	 * 查找业务记录的某个节点的待办信息
	 * @param boId
	 * @param nodeCode
	 * @return
	 */
	public WorklistItem getNodeUndoWorklistItemByBO(String boId, String nodeCode);
	
	
	/**
	 * 查找某个流程在某批次下子节点的个数总和
	 * @param userId
	 * @param flowCode
	 * @param batchId
	 * @return
	 */
	public int countRecFlowOfFree(final String userId, final String flowCode, final String batchId);

	
	/**
	 * 查找某个流程在某批次下未办结节点的个数总和
	 * @param userId
	 * @param flowCode
	 * @param batchId
	 * @return
	 */
	public int countRecFlowOfFreeUnDone(final String userId,final String flowCode, final String batchId);

	/**
	 * 查找未办的各个流程类型的数量(Map(key:flowCode,value:待办数量))
	 * @return
	 */
	public Map<String, Integer> getUndoTotalGroupByBusi(String userId);

	/**
	 * 查找当前用户已办工作项信息
	 * @return
	 */
	public List<WorklistItem> getWorkListItems(String userId, String busiCode);
	
	/**
	 * 查找当前用户已办(当前流程内未结束的)工作项信息
	 * @return
	 */
	public WorklistItem getWorkListItems(String userId, String busiCode, String flowCode);

	/**
	 * 查找未办的各个流程类型，各种状态的数量 ( Map(key:flowCode,value:待办数量[未办][传阅][已阅]) )
	 * @return
	 */
	public Map<String, Integer>[] getUndoAndSpreadGroupByBusi(String userId);
	
	/**
	 * 根据用户和类型获取各自的代办数量
	 * @param userId
	 * @param category
	 * @return
	 */
	public int getUndoCountByCategory(final String userId, final String category);
	
	/**
	 * 查找某业务的流程列表
	 * @param userId
	 * @param busiCode
	 * @return
	 */
	public List<WorklistItem> listDoneWorklistByBusi(String userId, String busiCode);

	/**
	 * 将要转派的工作项记录转派到目标人员
	 * 
	 * @param fromUser 转派发送人
	 * @param toUser 接收转派目标人
	 * @param worklistIds 转派工作项IDs
	 */
	public void turningItem(User fromUser, User toUser, String[] worklistIds);
	
	/**
	 * 将要转派的工作项记录从一个用户转到另外一个用户(指定转派取消人,记录时用作[跳过转派的权限验证])
	 * @param fromUser 转派发送人
	 * @param toUser 接收转派目标人
	 * @param worklistIds 转派流程IDs
	 * @param ruleId 转派流程取消人ID
	 */
    public void turningItem(User fromUser, User toUser, String[] worklistIds, String ruleId);
    
	/**
	 * 将要转派的工作项记录从一个用户转到另外一个用户
	 * 
	 * @param fromUser 转派发送人
	 * @param toUser 接收转派目标人
	 * @param worklistItemList 转派工作项
	 */
	public void turningItem(User fromUser, User toUser, List<WorklistItem> worklistItemList);
	
	/**
	 *将要离职或调动的用户的工作项记录转派到目标人员上
     * @param fromId fromID
     * @param toId toId
     */
    public void batchTransfer(String fromId, String toId);
    /**
	 * 根据处理人Id 业务ID 查询对应的代办
	 * @param handlerId
	 * @param boId
	 * @return
	 */
	public WorklistItem getWorklistItemUndoByHandler(String handlerId, String boId);
	/**
	 * 根据处理人Id 业务ID 查询对应的已办
	 * @param handlerId
	 * @param boId
	 * @return
	 */
	public WorklistItem getWorklistItemDoneByHandler(String handlerId, String boId);
	/**
	 * 查找时限内办理的工作量
	 * @return
	 */
	public List listWorkListItemListByLimitDate();

	/**
	 * 更新nextFlag的标志位
	 * @param worklistItemId
	 */
	public void updateWorklistItemAutoNextFlgById(String worklistItemId);

	/**
	 * 获取用户代办列表
	 * @param userId
	 * @param category
	 * @return
	 */
	public List<WorklistItem> listUndoWorklistByCategory(String userId, String category);
	
	/**
	 * 根据参数列出批次代理的集合
	 * @param userId 
	 * @param busiCode 业务类型
	 * @param flowCode 流程编号
	 * @param status 类型 0: 未办, 1: 已办, 2: 已阅
	 * @return 批次ID集合
	 */
	public List<String> listWorkListDelegate(String userId, String busiCode, String flowCode, int status);
	
	/**
	 * 根据参数列出业务待办,已办,已阅 list(boId)
	 * @param userId
	 * @param busiCode
	 * @param flowCode
	 * @param status
	 * @return
	 */
	public List<String> listWorkListBoId(String userId, String busiCode, String flowCode, int status);

	/**
	 * 根据参数查询用户业务对应的 待办实体(workListItem)列表 list(batchId)
	 * @param userId 用户ID
	 * @param busiCode 业务Code
	 * @return List
	 */
	public List<String> listWorkListGroupId(String userId, String busiCode);

	/**
	 * 根据用户、业务类型及流程编号列出已办工作项
	 * @param userId
	 * @param busiCode
	 * @param flowCode
	 * @return
	 */
	public List<WorklistItem> listDoneWorklistItem(String userId, String busiCode, String flowCode);

	/**
	 * 查询批次合并流程是否办理完成
	 * @param boId 批次id
	 */
	public boolean isAllDone(String boId);

	/**
	 * 查询批次合并流程指定节点是否完成
	 * @param boId
	 * @param nodeCode
	 */
	public boolean isAllDone(String boId, String nodeCode);
	
}
