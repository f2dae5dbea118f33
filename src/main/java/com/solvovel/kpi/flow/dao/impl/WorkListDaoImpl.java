/*
 * Hibernate DAO for WorkList rows: it looks up single entries by handler and node, soft-deletes
 * and archives rows by batch or business object, and lists one handler's entries by status. The
 * archive methods set boStatus to 2 and stamp compDate, and the list queries use that value.
 * listDoneWorkList selects boStatus 2 ordered by compDate, while listUndoWorkList excludes it, so
 * archiving moves a row from one list to the other. The list queries run through
 * PageHelper.executeQuery with a named-parameter map, and every query uses the session from
 * getSession().
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.dao.IWorkListDao;
import com.solvovel.kpi.flow.valueobject.WorkList;
import com.solvovel.kpi.util.DateUtils;
import com.solvovel.kpi.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkListDaoImpl extends BaseDao<WorkList> implements IWorkListDao{

	@Override
	protected Class<WorkList> getModelClass() {
		return WorkList.class;
	}
	
	/**
	 * Returns the entry for one batch, node code and handler; Hibernate's uniqueResult gives null
	 * when no row matches and throws when more than one does, so the three values must identify at
	 * most one row.
	 */
	public WorkList getWorklistByBatch(String batchId,String nodeId,String handlerId ){
		String hql = "from WorkList wl where wl.batchId=:batchId and wl.nodeCode=:nodeCode and wl.handlerUcId=:handlerUcId";
		return (WorkList)getSession().createQuery(hql).setString("batchId", batchId).
				setString("nodeCode", nodeId).setString("handlerUcId", handlerId).uniqueResult();
	}
	
	/**
	 * Same lookup as getWorklistByBatch, but keyed on the business object id instead of the batch
	 * id.
	 */
	public WorkList getWorklistByBo(String boId,String nodeId,String handlerId){
		String hql = "from WorkList wl where wl.boId=:boId and wl.nodeCode=:nodeCode and wl.handlerUcId=:handlerUcId";
		return (WorkList)getSession().createQuery(hql).setString("boId", boId).
				setString("nodeCode", nodeId).setString("handlerUcId", handlerId).uniqueResult();
	}
	
	/**
	 * Soft delete: rows stay in the table with flgDeleted set to 1. setDate binds modifyDate as a
	 * date, so the time of day is dropped, unlike the timestamps bound by the archive methods.
	 */
	public void deleteByBatchId(String batchId){
		String hql = "update WorkList set flgDeleted=1,modifyDate=:modifyDate where batchId = :batchId";
		getSession().createQuery(hql).setString("batchId", batchId).setDate("modifyDate", DateUtils.getCurrentDate()).executeUpdate();
	}
	
	public void deleteByBo(String boId){
		String hql = "update WorkList set flgDeleted=1,modifyDate=:modifyDate where boId = :boId";
		getSession().createQuery(hql).setString("boId", boId).setDate("modifyDate", DateUtils.getCurrentDate()).executeUpdate();
	}
	
	/**
	 * Only rows with no batchId are archived here, so entries that belong to a batch are left for
	 * archiveByBatch.
	 */
	public void archiveByBo(String boid){
		String hql = "update WorkList w set w.boStatus=:status,w.compDate=:compDate where w.boId=:boId and w.batchId is null";
		getSession().createQuery(hql).setInteger("status", 2)
			.setTimestamp("compDate", DateUtils.getCurrentDate()).setString("boId", boid).executeUpdate();
	}
	
	/**
	 * Archives every row of the batch whatever its boId.
	 */
	public void archiveByBatch(String batchId){
		String hql = "update WorkList w set w.boStatus=:status,w.compDate=:compDate where w.batchId=:batchId";
		getSession().createQuery(hql).setInteger("status", 2)
			.setTimestamp("compDate", DateUtils.getCurrentDate()).setString("batchId", batchId).executeUpdate();
	}

	
	/**
	 * 查询已阅任务（包括已经办结的任务）
	 * @param userId
	 * @param busiType
	 * @return
	 */
	public List<WorkList> listDoneReadWorkList(String userId, String busiType){
		String hql = "from WorkList w where w.handlerUcId=:handlerUcId and w.status=:status and w.boStatus=:boStatus";
		// The busiType condition is added only for a non-empty value; otherwise entries of all
		// business types are returned.
		if(!StringUtils.isEmpty(busiType)){
			hql += " and w.busiType=:busiType";
		}
		// Sorted by status ascending, then newest modification first.
		hql += " order by w.status, w.modifyDate desc";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("handlerUcId", userId);
		params.put("status", 12);
		params.put("busiType", busiType);
		return PageHelper.executeQuery(getSession(), hql,params).list();
	}
	
	@Override
	public List<WorkList> listDoneWorkList(String userId, String busiType) {
		String hql = "from WorkList w where w.handlerUcId=:handlerUcId and w.boStatus=:boStatus";
		// Matches rows whose boStatus is 2, the value the archive methods write, newest completion
		// first.
		int runStatus = 2;
		if(!StringUtils.isEmpty(busiType)){
			hql += " and w.busiType=:busiType";
		}
		hql += " order by w.compDate desc";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("handlerUcId", userId);
		params.put("boStatus", runStatus);
		params.put("busiType", busiType);
		return PageHelper.executeQuery(getSession(), hql,params).list();
	}
	
	public List<WorkList> listUnReadWorkList(String userId, String busiType) {
		String hql = "from WorkList w where w.handlerUcId=:handlerUcId and w.status =:status ";
		// Selects entries whose status is 11; busiType filtering works as in listDoneReadWorkList.
		int flgRead = 11;
		if(!StringUtils.isEmpty(busiType)){
			hql += " and w.busiType=:busiType";
		}
		hql += " order by w.status, w.modifyDate desc";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("handlerUcId", userId);
		params.put("status", flgRead);
		params.put("busiType", busiType);
		return PageHelper.executeQuery(getSession(), hql,params).list();
	}

	@Override
	public List<WorkList> listUndoWorkList(String userId, String busiType) {
		String hql = "from WorkList w where w.handlerUcId=:handlerUcId and w.status in(:status)";
		// Entries with status 2, 4, 3 or 1 are listed, except those whose boStatus is 2, which
		// archiving sets.
		Integer runStatus[] = new Integer[]{2,4,3,1};
		if(!StringUtils.isEmpty(busiType)){
			hql += " and w.busiType=:busiType";
		}
		hql +=" and w.boStatus!=:boStatus order by w.status, w.modifyDate desc";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("handlerUcId", userId);
		params.put("status", runStatus);
		params.put("busiType", busiType);
		params.put("boStatus", 2);
		return PageHelper.executeQuery(getSession(), hql,params).list();
	}
	
	@Override
	public List<WorkList> listDoneWorkList(String userId, List<String> busiType) {
		// In this overload busiType is bound to an IN clause and is always applied, unlike the
		// single-value overload.
		String hql = "from WorkList w where w.handlerUcId=:handlerUcId and w.boStatus=:boStatus and w.busiType in(:busiType)";
		int runStatus = 2;
		hql += " order by w.compDate desc";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("handlerUcId", userId);
		params.put("boStatus", runStatus);
		params.put("busiType", busiType);
		return PageHelper.executeQuery(getSession(), hql,params).list();
	}
	
	@Override
	public List<WorkList> listUndoWorkList(String userId,List<String> busiType) {
		// Same status set and boStatus exclusion as the single-type listUndoWorkList, with
		// busiType matched against the list.
		String hql = "from WorkList w where w.handlerUcId=:handlerUcId and w.status in(:status) and w.busiType in(:busiType)";
		Integer runStatus[] = new Integer[]{2,4,3,1};
		hql +=" and w.boStatus!=:boStatus order by w.status, w.modifyDate desc";
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("handlerUcId", userId);
		params.put("status", runStatus);
		params.put("busiType", busiType);
		params.put("boStatus", 2);
		return PageHelper.executeQuery(getSession(), hql,params).list();
	}

}
