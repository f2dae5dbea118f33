/*
 * Data-access contract for node extensions (FlwNodeExt), which are listed and bulk-deleted per
 * node id.
 */
package com.solvovel.kpi.flow.dao;

import com.solvovel.kpi.flow.valueobject.FlwNodeExt;

import java.util.List;

public interface IExtDao {
	public FlwNodeExt getExt(String extId);
	public void addExt(FlwNodeExt ext);
	/**
	 * Update receives both the new and the old extension value.
	 */
	public void updateExt(FlwNodeExt newExt,FlwNodeExt oldExt);
	public void deleteExt(FlwNodeExt ext);
	public List listExts(String nodeId);
	public void deleteExts(String flowNodeId);
	
	/**
	 * Looks an extension up by flow code and node code rather than by its own id.
	 */
	public FlwNodeExt getFlwNodeExt(String flowCode, String flowNodeCode);
}
