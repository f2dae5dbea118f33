/*
 * Builds the change history of an org and its children by merging four log queries from the UUV
 * org DAO, then paging the merged list in memory. Both DAOs are injected through setters and must
 * be set before listLogs runs.
 */
package com.solvovel.kpi.system.org.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.org.dao.IOrgDao;
import com.solvovel.kpi.system.org.dao.IUUVOrgDao;
import com.solvovel.kpi.system.org.service.IUUVOrgService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.UUVOrg;

import java.util.ArrayList;
import java.util.List;

public class UUVOrgServiceImpl extends BaseService<UUVOrg> implements IUUVOrgService {
	
	private IUUVOrgDao uuvOrgDao;
	private IOrgDao orgDao;

	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void setUuvOrgDao(IUUVOrgDao uuvOrgDao) {
		this.uuvOrgDao = uuvOrgDao;
	}
	
	public UUVOrg findChangeLog(int logID) {
		return null;
	}

	public UUVOrg findRelationsLog(int logID, String syncType) {
		return null;
	}
	
	// 父节点未变时视为更新排序，否则视为组织调入
	private List<UUVOrg> listModRelationsLog(String orgID) {
		List<UUVOrg> list = uuvOrgDao.listModRelationsLog(orgID, "AFTER");
		UUVOrg before = null;
		for (UUVOrg uuvOrg : list) {
			// The BEFORE snapshot is fetched with a separate DAO call for each AFTER record, and
			// the result is written into the returned objects.
			before = uuvOrgDao.findRelationsLog(uuvOrg.getLogId(), "BEFORE");
			if(before.getParentId().equals(uuvOrg.getParentId())) {
				uuvOrg.setOperatorCode(1);
				uuvOrg.setOperatorName("更新排序");
			} else {
				uuvOrg.setOperatorCode(2);
				uuvOrg.setOperatorName("组织调入");
			}
		}
		return list;
	}
	
	public List<UUVOrg> listLogs(String orgID) {
		// Child org IDs feed the delete and MOD queries. Additions and relation changes are
		// queried by orgID itself.
		List<Org> list = orgDao.listChildrenOrgNoPage(orgID);
		List<String> idList = new ArrayList<String>();
		for (Org org : list) {
			idList.add(org.getId());
		}
		List<UUVOrg> logList = new ArrayList<UUVOrg>();
		logList.addAll(uuvOrgDao.listAddRelationsLog(orgID));
		logList.addAll(uuvOrgDao.listDelReationsLog(idList));
		logList.addAll(uuvOrgDao.listChangeLog(idList, "MOD"));
		logList.addAll(listModRelationsLog(orgID));
		// The list keeps the order additions, deletions, MOD changes, then relation changes. All
		// four sets are loaded before paging.
		return PageHelper.pageForWithoutDb(logList);
	}

}
