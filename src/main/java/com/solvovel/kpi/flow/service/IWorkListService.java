package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.flow.valueobject.WorkList;

import java.util.List;

/**
 * <p>
 * Title: KPI
 * </p>
 * <p>
 * Description: 清单级别的代办
 * </p>
 */

public interface IWorkListService extends IBaseService<WorkList> {
	
	/**
	 * 根据批次，流程编号，节点编号获取WorkList
	 * @param batchId
	 * @param flowCode
	 * @param nodeCode
	 * @return
	 */
	public WorkList getWorklistByBatch(final String batchId,
			final String flowCode, final String nodeCode);
	
	/**
	 * 查找单个业务记录，指定流程。节点对应的workList
	 * @param boId
	 * @param flowCode
	 * @param nodeCode
	 * @return
	 */
	public WorkList getWorklistByBo(final String boId, final String flowCode, final String nodeCode);
	
	/**
	 * 删除boId对应的批次中的workList与workList_item
	 * @param boId
	 */
	public void deleteByBo(final String boId);
	
	/**
	 * 删除批次对应的所有WorkList
	 * @param batchId
	 */
	public void deleteByBatchId(final String batchId);

	/**
	 * 归档Bo对应的批次中的worklist
	 * @param boId
	 */
	public void archiveByBo(final String boId);
	
	/**
	 * 归档批次
	 * @param batchId
	 */
	public void archiveByBatch(final String batchId);
	
	/**列出当前用户的所有代办
	 *
	 * @param busiCode
	 * @param currentUser
	 * @return
	 */
	public List<WorkList> listUndoWorkList(String busiCode, String currentUser);
	
	/**列出当前用户的所有代办
	 *
	 * @param currentUser
	 * @param busiCode
	 * @return
	 */
	public List<WorkList> listUndoWorkList(final String currentUser, final List<String> busiCode);
	
	/**
	 * 根据当前用户查询出批次级别的已办信息.
	 * @param busiCode
	 * @param currentUser
	 * @return
	 */
	public List<WorkList> listDoneWorkList(String busiCode, String currentUser);
	
	/**
	 * 根据当前用户查询出批次级别的已办信息
	 * @param currentUser
	 * @param busiCode
	 * @return
	 */
	public List<WorkList> listDoneWorkList(final String currentUser, final List<String> busiCode);
	
	/**
	 * 列出未读的 代办列表
	 * @param busiCode
	 * @param allNum
	 * @return
	 */
	public List<WorkList> listUnReadWorkList(final String busiCode, final String allNum);
	
	/**
	 * 列出未读的 已办列表
	 * @param busiCode
	 * @param allNum
	 * @return
	 */
	public List<WorkList> listDoneReadWorkList(final String busiCode, final String allNum);
}
