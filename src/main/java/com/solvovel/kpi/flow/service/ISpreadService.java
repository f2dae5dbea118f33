package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.WorklistItem;

import java.util.List;

/**
 * <p>
 * Title: KPI
 * </p>
 * <p>
 * Description: 传阅工作项表
 * </p>
 * 
 */
public interface ISpreadService {

	/**
	 * 待办传阅,其中会设置例如流程状态相关等传阅特殊标识
	 * @param worklistItems 待办ID
	 */
	public void spread(String[] worklistItems);

	/**
	 * 待办传阅,其中会设置例如流程状态相关等传阅特殊标识
	 * @param worklistItems 待办ID
	 * @param userIds 用户ID
	 */
	public void spread(String[] worklistItems, String[] userIds);

	/**
	 * 阅读传阅信件<br>
	 * 
	 * @param userId 用户ID
	 * @throws ServiceException
	 */
	public List modSpreadRead(String userId) throws ServiceException;

	/**
	 * 根据传人的流程实例ID和orgId,查询出当前用户是否有未阅读的传阅件
	 * 
	 * @param flowId 流程实例ID
	 * @param orgId 组织ID
	 * @return WorklistItem
	 */
	public WorklistItem findUnreadSpreadByCurrentUser(String flowId, String orgId)
			throws ServiceException;

}
