/*
 * Hibernate data access for RecBatchLog entries. Queries select logs by batch, by batch together
 * with a delegate and delegate type, or by rec flow. The two single-result lookups return the
 * first row of the list, or null when nothing matches.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IRecBatchLogDao;
import com.solvovel.kpi.flow.valueobject.RecBatchLog;

import java.util.List;

/**
 * @see com.solvovel.kpi.flow.valueobject.RecBatchLog
 */
public class RecBatchLogDaoHibernate extends BaseDao<RecBatchLog> implements IRecBatchLogDao {

    @Override
    protected Class<RecBatchLog> getModelClass() {
        return RecBatchLog.class;
    }
    
    /**
     * @param batchId recBatchLog.batchId
     * @return List<RecBatchLog>
     */
    public List<RecBatchLog> listRecBatchLogs(String batchId) {
        // Results are sorted by boName.
        String hql = "from RecBatchLog l where l.batchId = ? order by l.boName";
        return getHibernateTemplate().find(hql,batchId);
    }

    /* (non-Javadoc)
     * @see com.solvovel.kpi.flow.dao.IRecBatchLogDao#findByOrgVoAndBatch(java.lang.String, java.lang.String, int)
     */
    @SuppressWarnings("unchecked")
	public RecBatchLog findByOrgVoAndBatch(String batchId, String orgId, int orgType) {
        // Sorting by flgStatus ascending makes the first row the match with the lowest flgStatus.
        String hql = "from RecBatchLog l where l.batchId = ? and l.boDelegate = ? and l.boDelegateType = ? order by l.flgStatus";
		// orgType is autoboxed to an Integer to bind the third placeholder.
		Object[] obj = {batchId,orgId,orgType};
		List<RecBatchLog> list = getHibernateTemplate().find(hql,obj);
		if(list!=null && !list.isEmpty()){
			return list.get(0);
		}else{
			return null;
		}
    }
    
    /* (non-Javadoc)
     * @see com.solvovel.kpi.flow.dao.IRecBatchLogDao#findByRecFlow(java.lang.String)
     */
    @SuppressWarnings("unchecked")
	public RecBatchLog findByRecFlow(String recflowId) {
  	  // If several logs share the rec flow id, the first row the query returns is used.
  	  String hql = "from RecBatchLog l where l.recFlowId = ?";
		Object[] obj = {recflowId};
		List<RecBatchLog> list = getHibernateTemplate().find(hql,obj);
		if(list!=null && !list.isEmpty()){
			return list.get(0);
		}else{
			return null;
		}
    }
    

}
