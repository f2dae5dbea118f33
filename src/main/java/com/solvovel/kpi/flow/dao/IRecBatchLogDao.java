package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;

import java.util.List;

/**
 * 业务处理日志存取接口定义
 */
public interface IRecBatchLogDao extends IBaseDao<RecBatchLog>{
	
	/**获取某个Monitor下所有的流程日志(List)
	 * @param monitorId
	 * @return
	 */
	public List<RecBatchLog> listRecBatchLogs(String monitorId);
	
	/**根据机构ID,BATCH_ID和Log_Type获取业务处理日志
	 * @param orgId
	 * @param batchId
	 * @param logType
	 * @return
	 */
	public RecBatchLog findByOrgVoAndBatch(String orgId,String batchId,int logType);
	
	/**
	 * 根据流程ID找到对应的流程日志信息
	 * @param recFlowId
	 * @return
	 */
	public RecBatchLog findByRecFlow(String recFlowId);
}
