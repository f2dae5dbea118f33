package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.valueobject.Busi;
import com.solvovel.kpi.flow.valueobject.WorklistItem;

import java.util.List;
import java.util.Map;

public interface IWorklistItemDao extends IBaseDao<WorklistItem> {

	public WorklistItem getCurrentUndoWorklistItemByBO(String boId);

	public List<WorklistItem> getNodeWorklistItemByBO(String boId, String nodeCode);

	public boolean hasToDoDeleted(String handlerId, String nodeId, String busiId) throws DaoException;

	public boolean hasToReadDeleted(String handlerId, String nodeId, String busiId) throws DaoException;

	public boolean hasTodo(String handlerId, String nodeId, String boId) throws DaoException;

	public boolean hasToRead(String handlerId, String nodeId, String busiId) throws DaoException;

	public List<WorklistItem> listUndoWorklistItem(String handlerId, String nodeId,String busiId);

	public List<WorklistItem> listDoneWorklistItem(String busiCode, String boId, String nodeId);

	/**
	 * 根据 业务 找出待办流程列表，用于全部待办列表。
	 * 	对自由流专用。
	 * 	只要负责人相同，其他负责人都能够看到。但是记得加上转阅
	 * @param busiCode
	 * @param handlerId
	 * @return
	 */
	public List listWorklistItem(String busiCode, String handlerId);
	
	
	/**
	 * 根据 业务 找出待办流程列表，用于全部待办列表。
	 * 	对非自由流专用。
	 * 	只要负责人相同，其他负责人都能够看到。但是记得加上转阅
	 * @param busiCode
	 * @param handlerId
	 * @return
	 */
	public List listWorklistItem(String busiCode, String handlerId, String nodeCode, String refItemId);

	public List listDoneWorkListItem(String handlerId) throws DaoException;
	
	/**
	 * 多业务已办
	 * @param handlerId
	 * @return
	 * @throws DaoException
	 */
	public List listDoneWorkListItem(String handlerId,Busi busi) throws DaoException;
	
	/**
	 * listArchiveWorkListItem 归档已办工作项
	 * @param handlerId
	 * @return 工作项
	 */
	public List listArchiveWorkListItem(String handlerId);

	/**
	 * 根据业务id查找工作项
	 * @param boId
	 * @return
	 * @throws DaoException
	 */
	public List<WorklistItem> listWorklistItemsByBoId(String boId) throws DaoException;

	/**
	 * 根据业务id listWorkListItem
	 * 	对非自由流专用。
	 * @param busiId 业务id
	 * @param sourceNodeId 源节点id
	 * @param refItemId 当前工作项id
	 * @param handlerId 操作人 id
	 * @return List<WorklistItem>
	 */
	public List listWorkListItem(String busiId,String sourceNodeId,String refItemId,String handlerId);
	
	/**
	 * 根据业务id 以及 状态找到 listWorkListItem
	 * 	对自由流专用。
	 * @param handlerId 操作人id
	 * @param status 状态
	 * @param busiId 业务id
	 * @return List<WorklistItem>
	 */
	public List<WorklistItem> listAllUndoWorklistItem(String handlerId, String status, String busiId) throws DaoException;
	
	
	
	//---------------------PageHelper Function----------------
	
	public WorklistItem getWorkListItemForUndo(String handlerId,String busiId,String sourceNodeId,String refItemId,String status);
	
	public List listWorkListItemForAllUndo(String handlerId, String busiId,String status);
	
	/**
	 * 获取已完成工作项
	 * @param busId 业务id
	 * @param ownerId 所属人
	 * @param nodeCode 流程节点
	 * @param boId 流程id
	 * @param status 状态
	 * @return WorklistItem
	 */
	public WorklistItem getWorkListItemForDone(String busId,String ownerId,String nodeCode,String boId,String status);
	
	/**
	 * 根据节点代码获取 WorklistItem
	 */
	public List listWorkListItem(String ownerId, String currentNode);
	
	/**
	 * 根据节点代码获取未完成的工作项的数量
	 */
	public int getWorklistItemUndoNumByNodeCode(String code);
	
	/**
	 * 根据节点代码获取 WorklistItem
	 */
	public List listWorklistItemByFreeNode(String currentNode);
	
	/**
	 * 根据批次号数量获取 WorklistItem
	 */
	public List listWorklistItemByBatch(String uk);
	
	/**
	 * 查找业务id是否有待办
	 */
	public int findUndoItems(String boId) throws DaoException;
	
	/**
	 * 对自由流用户设置项目视图流程1R1W的根据boId获取数量，用于判断是否可以新建视图流程
	 */
	public int countRecFlowOfFree(String busiCode, String recNodeId, String boId);
	/**
	 * 对自由流用户设置项目视图流程1R1W的根据boId获取数量，用于判断是否可以新建视图流程
	 */
	public int countRecFlowOfFreeUnDone(String busiCode, String nodeCode, String boId);
	
	/**
	 * 根据toId返回未读的转阅工作项
	 */
	public WorklistItem findUnreadSpread(String busiCode, String boId, String toId);
	
	public List listSpreadWorklistByBusi(String busiCode, String handlerId);
	
	
	/**
	 * 根据 boId ，删除对应的工作项。为单同步删除服务的存在。
	 * @param boId
	 */
	public abstract void deleteWorklistItemByBoId(String boId);
	
	/**
	 * 根据 batchId ，删除对应的工作项。为单同步删除服务的存在。
	 * @param batchId
	 */
	public abstract void deleteWorklistItemByBatchId(String batchId);
	
	
	/**
	 * 批量 待办记录， 用于首页批量记录显示，只显示工作项的 id 和 类型
	 * @return  List<Object[]>  [工作项 Id ，业务类别]
	 */
	public List<Object[]> listBatchWorklistItem(final String handlerId);
	
	/**
	 * 批量 待办记录， 通过用户角色找到所有属于自己的，用于首页批量记录显示，只显示工作项的 id 和 类型
	 * @return  List<Object[]>  [工作项 Id ，业务类别]
	 */
	public List<Object[]> listBatchWorklistItemByUserId(String userId,final String displayId);
	
	/**
	 * 通过boId 和 当前节点获得全部工作项WorkItemId
	 * @param boId
	 * @param recNodeId
	 * @return
	 */
	public List<WorklistItem> getWorkListItems(String boId, String recNodeId);
	
	/**
	 * 通过boId、用户和业务获得唯一的工作项
	 * @param boId
	 * @param userId
	 * @param busiCode
	 * @return
	 */
	public WorklistItem getWorkListItems(String boId, String userId, String busiCode);
	
	/**
	 * 根据查找业务下的已转阅的历史记录。
	 * @param busiId 业务id
	 * @param status 转阅的状态，已阅，未阅
	 * @return 转阅的工作项
	 */
	public List listSpreadWorklistByStatus(String busiId, int status);
	
	/**
	 * 查找转阅的历史记录，list
	 * @param busiId
	 * @return
	 */
	public List listSpreadWorklist(String busiId);
	
	/**
	 *  批量查找每各业务的待，阅办对应数目
	 * @param handlerId  用户Id
	 */
	public abstract Map<String, Integer> getUndoTotalGroupByBusi(final String handlerId);
	
	public abstract Map<String, Integer>[] getUndoAndSpreadGroupByBusi(final String handlerId);
	
	
	public int getUndoCountByCategory(String userId,String busiId);
	
	public List<Object[]> listBatchWorklistItem(final String handlerId,final String busiId, int subBusi);
	
	/**
	 * 通过handler和业务Id 以及 status 找到 WorklistItem
	 * @param handlerId 操作人Id
	 * @param busiId 业务Id
	 * @param status 状态
	 * @return List<WorklistItem>
	 */
	public List<WorklistItem> listWorklistItemByHandlerAndBusiId(String handlerId,String busiId, int status);
	
	/**
	 * 根据操作人Id查找待办工作项
	 * @param handlerId 操作人ID
	 * @return List 未完成的工作项
	 */
	public List<WorklistItem> findWorklistItemsByHandlerForUndo(String handlerId);
	
	/**
	 * 查找限办日期不为空，并且限办日期< 当前日期的工作项
	 */
	public List<WorklistItem> listWorkListItemListByLimitDate();
	
	/**
	 * 临时任务回退专用。
	 * @param batchId
	 * @param flowCode
	 */
	public List<WorklistItem> listWorkListItemForBatchAndFlow(String batchId, String flowCode);
	

	/**
	 * 更新AutoNextFlg
	 * @param workItemId
	 */
	public void updateWorklistItemAutoNextFlgById(String workItemId);
	
	/**
	 * 根据类型和业务查询业务待办列表
	 * @param busiId
	 * @param category
	 */
	public List<Object[]> listUndoWorklistByCategory(String busiId, String category);
	
	/**
	 * 根据bo 和 userId查询list id
	 * @param busiCode
	 * @param userId
	 * @param boId
	 * @param status
	 * @return
	 */
	public List<String> listWorkListDelegate(String busiCode, String userId, String boId,int status);
	
	/**
	 *  根据业务id和状态查找代理的boIds
	 * @param handlerId
	 * @param status
	 * @return
	 */
	public List<String> listWorkListBoId(String handlerId, String boId, String category,  int status);

	public List<String> listBoIdByBatchIdAndHandleType(int start, int pageSize, String handlerId);
	
	public List<WorklistItem> listWorkListItem(List<String> boIds, int status, int flgBat, Integer batchId);
	
	/**
	 * 根据boId 获得包含批次等信息的字符串
	 * @param boId
	 * @return
	 */
	public String listBoIdByBatchDate(String boId);
	
	/**
	 * 根据 boId 和 currentNodeCode 获得分组id列表
	 * @param boId
	 * @param currentNodeCode
	 * @return
	 */
	public List<String> listWorkListGroupId(String boId, String currentNodeCode);
	
	/**
	 * 根据业务id 和当前流程节点  查询本节点下未处理任务列表
	 */
	public int countBoUnDone(String busiId,String flowCode);

	public int countBoUnDone(String busiId,String flowCode,String userId);
	
	public void archiveByBo(String boId);

	/**
	 * 根据 boId 获取未处理项目的数量
	 */
	public int countUndoByRecFlow(String boId);

	/**
	 * 根据 boId nodeCode 获取未处理项目的数量
	 */
	public int countUndoByRecFlowNode(String boId, String nodeCode);
}
