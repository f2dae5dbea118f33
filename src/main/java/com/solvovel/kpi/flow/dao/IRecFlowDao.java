/*
 * Declares RecFlow data access on top of the generic IBaseDao operations: one lookup returning a
 * single record by bo id, and list queries filtered by parent node, by a code with an int status,
 * by a list of bo ids, or by a flow plus a condition map.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.flow.valueobject.FlwFlow;
import com.solvovel.kpi.flow.valueobject.RecFlow;

import java.util.List;
import java.util.Map;

public interface IRecFlowDao extends IBaseDao<RecFlow> {

	public RecFlow getRecFlowForBoId(String boId);

	public List<RecFlow> listRecFlowByParentRecNode(String parentRecNode);

	public List<RecFlow> listRecFlowByBusicode(String userId, int status);
	
	public List<RecFlow> listRecFlowByFlowCode( String busiCode, int status );
	
	public List<RecFlow> listRecFlowsByBatchId(String busiCode,int status);
	
	public List<RecFlow> listRecFlowsByBos(String busicode, List<String> boList);
	
	//监控平台专用
	public List<RecFlow> queryRecFlowByMonitor(FlwFlow flow, Map<String, Object> whereMap);
}
