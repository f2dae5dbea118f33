/*
 * Stores and looks up RecBatch records through Hibernate, building on BaseDao, which uses
 * getModelClass to know the entity for its inherited update, delete and findById. Some queries go
 * through the HibernateTemplate with positional parameters, and others use the current session
 * with a named monitorId parameter. The single-record lookups by monitor return the first match,
 * or null when nothing matches.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.flow.dao.IRecBatchDao;
import com.solvovel.kpi.flow.valueobject.RecBatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流程辅助活动表
 * 
 */
public class RecBatchDaoHibernate extends BaseDao implements IRecBatchDao {

	/**
	 * Tells BaseDao which entity its generic update, delete and findById calls work on.
	 */
	@Override
	protected Class getModelClass() {
		return RecBatch.class;
	}

	public RecBatch getBatch(String monitorId, String batchName) {
		// The array order, name first and monitor second, must match the order of the placeholders
		// in the query below.
		Object[] objects={batchName,monitorId};
		List list=getHibernateTemplate().find("from RecBatch as rb where rb.batchName=? and rb.monitor.id=?",objects);
		
		// When several batches share the name under one monitor, only the first row returned is
		// used.
		if (list.size()==0) {
			return null;
		}else {
			return (RecBatch)list.get(0);
		}
		
	}

	public RecBatch getBatch(String id) {		
		return (RecBatch)getHibernateTemplate().get(RecBatch.class, id);
	}

	public String createBatch(RecBatch batch) throws DaoException {
		// Returns the identifier that Hibernate generates on save, cast to String.
		return (String)getHibernateTemplate().save(batch);
	}

	public void updateBatch(RecBatch batch) throws DaoException {
		super.update(batch);
		
	}

	public void deleteBatch(String id) throws DaoException {
		// Any exception from the inherited delete is rethrown as a DaoException.
		try{
			this.delete(id);
		}catch(Exception ex){
			throw new DaoException();
		}
		
	}

	public List listBatchs() throws DaoException {
		return getHibernateTemplate().find("from RecBatch");
	}

	public RecBatch findBatchById(String id) throws DaoException {
		return (RecBatch)super.findById(id);
	}

	public RecBatch getBatch(String monitorId, int freqYear, int freqMoq) {
		// The year and period ints are boxed into the array in placeholder order: monitor, year,
		// period.
		Object[] objects={monitorId,freqYear,freqMoq};
		List list=getHibernateTemplate().find("from RecBatch as rb where rb.monitor.id=? and rb.freqYear=? and rb.freqMoq=?",objects);
		
		if (list.size()==0) {
			return null;
		}else {
			return (RecBatch)list.get(0);
		}
	}

	/**
	 * 按监控对象查询批活动,并为查询出来的内容按创建时间排序，并显示其前maxSize条目
	 * 
	 * @param monitorId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<RecBatch> getRecBatchsByMonitor(String monitorId, int maxSize) {
		// Only batches with status 1 are listed, newest first, so with maxSize 3 the three latest
		// batches are returned.
		String hql = "from RecBatch rb "
				+ "where rb.status=1 "
				+ "and rb.monitor.id = :monitorId order by rb.genDate desc";
		return getSession().createQuery(hql).setString("monitorId",
				monitorId).setMaxResults(maxSize).list();
	}

	/**
	 * 按监控对象查询批活动，并为查询出来的内容按创建时间排序
	 * 
	 * @param monitorId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<RecBatch> getRecBatchsByMonitor(String monitorId) {
		String hql = "from RecBatch rb "
				+ "where  rb.monitor.id = :monitorId order by rb.genDate desc";
		Map para = new HashMap();
		para.put("monitorId", monitorId);
		// PageHelper binds the parameter map and builds the query for the session.
		return PageHelper.executeQuery(getSession(), hql, para).list();
	}

	/**
	 * 按监控对象查询批活动，并为查询出来的内容选出前5条记录,
	 * 
	 * @param monitorId
	 *            监控对象Id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Object[]> getRecBatchsByMonitor2(String monitorId) {
		// Each row is an Object[] of seven values, the last being the latest archive date among
		// that batch's RecFlow records.
		String hql = "select b.id,b.scopeType,b.freqYear,b.freqMoq,b.genDate, b.status, (select max(rf.archiveDate) from RecFlow rf where rf.recBatch=b.id ) as archive_date "
				+ "from RecBatch b where b.monitor.id = :monitorId";
		return getSession().createQuery(hql).setString("monitorId",
				monitorId).setMaxResults(5).list();
	}

	@SuppressWarnings("unchecked")
	public int countUndoRecBatchByMonitor(String monitorId) {
		// 查询待处理的批
		String hql = "select count(rb) from RecBatch rb where rb.status = '1' and rb.monitor.id = :monitorId";
		// HQL count yields a Long, so a single row always comes back and is narrowed to int.
		return ((Long) getSession().createQuery(hql).setString("monitorId",
				monitorId).list().get(0)).intValue();
	}
}
