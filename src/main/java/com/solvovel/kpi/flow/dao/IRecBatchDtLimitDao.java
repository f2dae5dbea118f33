package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.valueobject.RecBatchDtLimit;

import java.util.List;

/**
 * 节点时间限制定义接口
 */
public interface IRecBatchDtLimitDao {

	/**获取指定标识的节点时间限制定义
	 * @param limitId
	 * @return
	 */
	public RecBatchDtLimit getDtLimit(String limitId);
	
	/**创建一个新的节点时间限制定义
	 * @param dtLimit
	 * @throws DaoException
	 */
	public void createDtLimit(RecBatchDtLimit dtLimit)throws DaoException ;

	/**更新节点时间限制定义
	 * @param dtLimit
	 * @throws DaoException
	 */
	public void updateDtLimit(RecBatchDtLimit dtLimit)throws DaoException ;

	/**删除指定标识的节点时间限制定义
	 * @param limitId
	 * @throws DaoException
	 */
	public void deleteDtLimit(String limitId)throws DaoException ;

	/**获取所有节点时间限制定义清单
	 * @return
	 * @throws DaoException
	 */	
	public List listDtLimits(int orderType) throws DaoException;
	
	/**获取指定流程的所有节点时间限制定义清单
	 * @param flowId
	 * @return
	 * @throws DaoException
	 */
	public List listDtLimitsByFlow(String flowId) throws DaoException;

	/**获取指定节点的所有节点时间限制定义清单
	 * @param nodeId
	 * @return
	 * @throws DaoException
	 */
	public List listDtLimitsByNode(String nodeId) throws DaoException;
	
	/**获取指定标识的节点时间限制定义
	 * @param limitId
	 * @return
	 * @throws DaoException
	 */
	public RecBatchDtLimit findDtLimitById(String limitId) throws DaoException;
	/**
	 * 查找某个流程批次的某个节点的时间限制
	 * @param batchId
	 * @param nodeId
	 * @return
	 */
	public List listDtLimitByBatchAndNode(String batchId,String nodeId);
        public List findBatchTimeLimit(String flowCode) throws DaoException;
}
