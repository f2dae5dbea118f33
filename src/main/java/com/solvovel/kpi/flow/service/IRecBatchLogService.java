/*
 * Declares RecBatchLog storage: bulk creation from a list, listing by batch id, an update keyed by
 * flow instance id, and a lookup by batch id, org VO id and an int monitor id.
 */
package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;

import java.util.List;

public interface IRecBatchLogService extends IBaseService<RecBatchLog> {

	public void createRecBatchLog(List<RecBatchLog> logs);
	
	public List<RecBatchLog> listRecBatchLogs(String batchId);
	
	public void updateLog(String flowInstanceId);
	
	public RecBatchLog getByOrgVoAndBatch(String batchId, String orgVoId, int monitorId);
	
}
