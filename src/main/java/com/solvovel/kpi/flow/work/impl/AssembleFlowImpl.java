/*
 * Puts a batch-completeness check in front of the parallel flow's next and archive. Both throw a
 * MsgException unless the submitted worklist items cover the whole batch; otherwise they fall
 * through to ParallelFlowImpl's handling.
 */
package com.solvovel.kpi.flow.work.impl;

import com.solvovel.kpi.base.exception.MsgException;
import com.solvovel.kpi.flow.valueobject.RecBatch;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.flow.work.IFlow;

/**
 * 汇聚流程实现类
 **/
public class AssembleFlowImpl extends ParallelFlowImpl implements IFlow{
	
	public void next(String[] worklistItemIds, String routeCode) throws Exception {
		boolean flag=this.isAssembleForBatch(worklistItemIds);
		if(flag){
			super.next(worklistItemIds,routeCode);
		} else {
			throw new MsgException("批次中还有流程尚未到汇聚环节,不能被提!");
		}
	}

	public void archive(String[] worklistItemIds, String routeCode) throws Exception {
		boolean flag=this.isAssembleForBatch(worklistItemIds);
		if(flag){
			super.archive(worklistItemIds,routeCode);
		} else {
			throw new MsgException("批次中还有流程尚未到汇聚环节,不能被提!");
		}
	}
	/**
	 * 判断是否所有待办都到了汇总环节
	 * @param worklistItemIds
	 * @return
	 */
	private boolean isAssembleForBatch(String[] worklistItemIds){
		boolean flag=true;
		// Only the first item's batch is looked up, and only counts are compared. For a batch
		// holding 3 flow records, 3 ids pass and 2 ids fail; a null or empty array also fails.
		if(worklistItemIds!=null &&worklistItemIds.length>0){
			WorklistItem worklistItem=this.worklistItemService.getWorklistItem(worklistItemIds[0]);
			RecBatch batch = this.recBatchService.findBatch(worklistItem.getBatch());
			if(batch.getRecFlowSet().size()!=worklistItemIds.length){
				flag=false; 
			}
		} else {
			flag=false;
		}
		return flag;
	}
}
