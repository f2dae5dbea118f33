/*
 * Declares RecOpinion list queries by node id with an attitude filter, by a single resource id, or
 * by resourceIds passed as one String.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.RecOpinion;

import java.util.List;

public interface IRecOpinionDao extends IBaseDao<RecOpinion>  {

	public List<RecOpinion> listOpinionsByNodeId(String nodeId, String attitude);
	
	public List<RecOpinion> listOpinionsByResourceId(String resourceId);
	
	public List<RecOpinion> listOpinionsByResourceIds(String resourceIds);
}
