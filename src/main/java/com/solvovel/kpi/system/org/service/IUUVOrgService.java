/*
 * Declares lookups of UUV org change and relation logs by log ID, and a log listing for one org
 * ID.
 */
package com.solvovel.kpi.system.org.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.org.vo.UUVOrg;

import java.util.List;

public interface IUUVOrgService extends IBaseService<UUVOrg> {
	
	public UUVOrg findChangeLog(int logID);
	public UUVOrg findRelationsLog(int logID, String syncType);
	public List<UUVOrg> listLogs(String orgID);

}
