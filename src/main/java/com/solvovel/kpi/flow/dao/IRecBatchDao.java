package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.flow.valueobject.RecBatch;

import java.util.List;

/**
 * 流程批次信息存取定义接口
 */
public interface IRecBatchDao {
	
	/**
	 * 按标识id查找流程批次
	 * @param batchId
	 * @return
	 */
	public RecBatch getBatch(String batchId);
	
	/**创建一个新的流程批次
	 * @param recBatch 要创建的流程批次信息
	 * @return 新创建的流程批次标识
	 * @throws DaoException
	 */
	public String createBatch(RecBatch recBatch)throws DaoException ;

	/**更新流程批次
	 * @param recBatch 要更新的流程批次
	 * @throws DaoException
	 */
	public void updateBatch(RecBatch recBatch)throws DaoException ;

	/**删除流程批次
	 * @param batchId 要删除的流程批次标识
	 * @throws DaoException
	 */
	public void deleteBatch(String batchId)throws DaoException ;

	/**获取所有流程批次清单
	 * @return 所有流程批次清单
	 * @throws DaoException
	 */	
	public List listBatchs() throws DaoException;
	
	/**获取指定标识的流程批次
	 * @param batchId 要获取的流程批次标识
	 * @return 指定标识的流程批次
	 * @throws DaoException
	 */
	public RecBatch findBatchById(String batchId) throws DaoException;
	
	
	/**
	 * 查找指定流程的批次
	 * @return
	 */
	public RecBatch getBatch(String monitorId, String flowCode);	
	
	/**监控查找指定考评系数和考评类型下的流程批次清单
	 * @param freqYear 	指定考评年份
	 * @param freqMoq  	指定考评频度
	 * @return 指定考评系数和考评类型下的流程批次清单
	 */
	public RecBatch getBatch(String monitorId, int freqYear, int freqMoq);
	/**
	 * 获取运行中/未运行的考评
	 * @param monitorId
	 * @param state 1--未运行，2--运行中，3--已完成，4--运行中/未运行
	 * @return
	 */
	public List<RecBatch> getRecBatchsByMonitor(String monitorId,int state);
	/**
	 * 获取某个Monitor下所有的已完成考评
	 * @param monitorId
	 * @return
	 */
	public List<RecBatch> getRecBatchsByMonitor(String monitorId);
	/**
	 * 获取某个Monitor下所有的已完成考评(考评代码、考评名称、考评周期、考评开始时间、考评结束时间)
	 * @param monitorId
	 */
	public List<Object[]> getRecBatchsByMonitor2(String monitorId);
	/**
	 * 获取某个Monitor下未办流程个数（包含运行中和未运行）
	 * @param monitorId
	 * @return
	 */
	public int countUndoRecBatchByMonitor(String monitorId);
}
