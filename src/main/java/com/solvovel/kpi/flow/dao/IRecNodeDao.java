/*
 * Declares RecNode access: lookup by id or by flow code and node name, create, update and delete
 * that may throw DaoException, and list queries keyed by flow code together with a batch id, or
 * with a bo and user id.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.valueobject.RecNode;

import java.util.List;

public interface IRecNodeDao extends IBaseDao<RecNode> {

	public RecNode getRecNode(String id);

	public RecNode getRecNode(String flowCode, String nodeName);

	public String createRecNode(RecNode recNode) throws DaoException;

	public void updateRecNode(RecNode recNode) throws DaoException;

	public void deleteRecNode(String id) throws DaoException;

	/**
	 * Returns a raw List, as do the other list methods here, so callers must cast each element
	 * themselves.
	 */
	public List listRecNodes() throws DaoException;

	public RecNode findRecNodeById(String id) throws DaoException;
	
	public List listRecNodeMindForWorklistItem(String flowCode, String batchId );
	
	/**
	 * 自由流转专用，本节点等于上一流转节点
	 * @param flowCode
	 * @param boId
	 * @param userId
	 * @return
	 */
	public List getPreviousFlowNodeCode(String flowCode, String boId, String userId);
	
	/**
	 * 同会签.
	 * @param flowCode
	 * @param batchId
	 * @return
	 */
	public List listRecNodeMindByFlowAndBatch(String flowCode, String batchId);
}
