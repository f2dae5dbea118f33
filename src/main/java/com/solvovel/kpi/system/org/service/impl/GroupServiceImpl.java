/*
 * Manages user groups on top of IGroupDao, with IOrgService supplying the owning organization.
 * Create and update both turn the group's details string into GroupDetail entries through
 * AddressHelper, one entry per OrgVo carrying its id, name, numeric type and the group's name and
 * id. The lookups log DAO errors and return a fallback value instead of throwing, while delete
 * passes the ids straight to the DAO.
 */
package com.solvovel.kpi.system.org.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.dao.IGroupDao;
import com.solvovel.kpi.system.org.service.IGroupService;
import com.solvovel.kpi.system.org.service.IOrgService;
import com.solvovel.kpi.system.org.vo.Group;
import com.solvovel.kpi.system.org.vo.GroupDetail;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.util.AddressHelper;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupServiceImpl extends BaseService<Group> implements IGroupService {

	// 用户群组数据访问接口
	private IGroupDao groupDao;
	private IOrgService orgService;
	
	public void setGroupDao(IGroupDao groupDao) {
		this.groupDao = groupDao;
	}
	
	public void setOrgService(IOrgService orgService) {
		this.orgService = orgService;
	}

	public void createGroup(Group group) throws ServiceException {
		try {
			Org org = orgService.findOrgById(group.getOrgId());
			group.setOrg(org);
			
			// The details are built only after create, and each detail takes group.getId() as it
			// reads at that point.
			groupDao.create(group);
			
			String detailStr = group.getDetailsinfo();
			// An empty or absent details string skips this block, so the group keeps whatever
			// details the caller set.
			if (!StringUtils.isEmpty(detailStr)) {
				List<OrgVo> list = new AddressHelper(group.getDetailsinfo()).getOrgvoList();
				Set<GroupDetail> details = new HashSet<GroupDetail>();
				for (OrgVo vo : list) {
					GroupDetail detail = new GroupDetail();
					detail.setDetailId(vo.getId());
					detail.setDetailName(vo.getName());
					detail.setDetailType(vo.getType().orgInt());
					detail.setGroupName(group.getName());
					detail.setGroupId(group.getId());
					
					details.add(detail);
				}
				
				group.setDetails(details);
			}
			
		} catch (DaoException e) {
			logger.error(e);
			throw e;
		}
	}

	public void updateGroup(Group group) throws ServiceException {
		// Edits the stored group rather than the one passed in, so fields not copied below keep
		// their stored values.
		Group temp = groupDao.findById(group.getId());
		Org org = orgService.findOrgById(group.getOrgId());
		
		List<OrgVo> list = new AddressHelper(group.getDetailsinfo()).getOrgvoList();
		Set<GroupDetail> details = new HashSet<GroupDetail>();
		for (OrgVo vo : list) {
			GroupDetail detail = new GroupDetail();
			detail.setDetailId(vo.getId());
			detail.setDetailName(vo.getName());
			detail.setDetailType(vo.getType().orgInt());
			detail.setGroupName(group.getName());
			detail.setGroupId(group.getId());
			
			details.add(detail);
		}
		
		temp.setOrg(org);
		temp.setName(group.getName());
		temp.setRemark(group.getRemark());
		// Clearing and refilling keeps the same collection object on the stored group, while its
		// contents are fully replaced by the newly built details.
		temp.getDetails().clear();
		temp.getDetails().addAll(details);
		
		groupDao.update(temp);
	}
	
	public List listGroupById(String orgId) throws ServiceException {
		// On a DAO failure the error is logged and this empty list is returned instead of an
		// exception.
		List groupList = new ArrayList(0);
		try {
			groupList = groupDao.listGroupByID(orgId);
		} catch (DaoException e) {
			logger.error(e);
		}
		
		return groupList;
	}

	public Group findGroupById(String id) throws ServiceException {
		// Stays null when the DAO throws; the error is only logged.
		Group group = null;
		try {
			group = groupDao.findById(id);
		} catch (DaoException e) {
			logger.error(e);
		}
		return group;
	}

	public void delGroup(String[] ids) throws ServiceException {
		groupDao.delete(ids);
	}

}
