/*
 * Fetches FlwFlowJob records for one flow and status through a BaseDao subclass bound to
 * FlwFlowJob.
 */
package com.solvovel.kpi.flow.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.flow.dao.IFlwFlowJobDao;
import com.solvovel.kpi.flow.valueobject.FlwFlowJob;

import java.util.List;

import org.hibernate.Query;

public class FlwFlowJobDaoImpl extends BaseDao<FlwFlowJob> implements IFlwFlowJobDao {
	
	@Override
	protected Class<FlwFlowJob> getModelClass() {
		return FlwFlowJob.class ;
	}

	/**
	 * 根据flowId和状态，查找流程任务对象
	 * 
	 * @param flowId
	 * @param status 状态
	 * @return
	 */
	public List<FlwFlowJob> findByFlowAndStatus(String flowId, int status) {
		// Named parameters bind flowId as a string and status as an integer; jobs come back
		// ordered by createDate ascending, oldest first.
		Query q = getSession().createQuery(
			"from FlwFlowJob j where j.flowId=:flowId and j.status=:status order by j.createDate")
			.setString("flowId", flowId).setInteger("status", status);
		return q.list();
	}

}
