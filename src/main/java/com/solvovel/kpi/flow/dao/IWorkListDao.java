/*
 * Declares WorkList access: single-item lookups by node, batch or bo, and handler; removal or
 * archiving by bo or batch; and to-do, done, unread and read lists per user or per group of users.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.WorkList;

import java.util.List;

public interface IWorkListDao extends IBaseDao<WorkList>  {

	public WorkList getWorklistByBatch(String nodeId, String batchId, String handlerId);

	public WorkList getWorklistByBo(String nodeId, String boId, String handlerId);

	public void deleteByBo(String boId);

	public void deleteByBatchId(String batchId);

	public void archiveByBo(String boId);

	public void archiveByBatch(String batchId);

	/**
	 * The single-user overload takes the user id first, while the multi-user overloads take busiId
	 * first and a List of user ids; that second parameter's type is what selects between them.
	 */
	public List<WorkList> listUndoWorkList(String userId, String nodeId);

	public List<WorkList> listDoneWorkList(String userId, String busiId);

	public List<WorkList> listUnReadWorkList(String userId, String busiId);

	public List<WorkList> listDoneReadWorkList(String userId, String busiId);
	
	/**
	 * 多用户待办
	 * @param busiId
	 * @param userIds
	 * @return
	 */
	public List<WorkList> listUndoWorkList(String busiId, List<String> userIds);
	
	/**
	 * 多用户已办
	 * @param busiId
	 * @param userIds
	 * @return
	 */
	public List<WorkList> listDoneWorkList(String busiId, List<String> userIds);

}
