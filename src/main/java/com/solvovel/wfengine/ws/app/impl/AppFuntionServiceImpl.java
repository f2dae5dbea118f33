/*
 * Works out which organizations a user administers and returns only the top-most of them. If the
 * user's isSa() is true, the answer is the children of one fixed org id. Otherwise the admin
 * scopes of each current role are collected into a list of orgs without duplicates. filterChild
 * then folds that list into a smaller one, using Org.senior to drop any entry that another entry
 * outranks, and the result is sorted with Org's natural order.
 */
package com.solvovel.wfengine.ws.app.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.dao.IOrgDao;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.service.IAdminScopeService;
import com.solvovel.kpi.system.security.vo.AuthorizationPolicy;
import com.solvovel.kpi.system.security.vo.Role;
import com.solvovel.wfengine.ws.app.IAppFuntionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppFuntionServiceImpl extends BaseService implements
		IAppFuntionService {

	private IOrgDao orgDao;
	private IUserDao userDao;

	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}

	public List listAdminRootOrg(String userId) {
		User user = (User) userDao.findById(userId);
		if (user.isSa()) {
			return orgDao.listChildrenOrg("OR1000000001");
		} else {
			List<Org> list = new ArrayList<Org>();

			IAdminScopeService adminScop = (IAdminScopeService) SpringHelper
					.getBean("adminScopeService");
			Role role = null;
			List temp;
			Org org = null;
			String id = null;
			for (Iterator<Role> iter = user.getCurrentUserRoles().iterator(); iter
					.hasNext();) {

				role = iter.next();
				// Each returned AuthorizationPolicy's getReource() value is used as an org id and
				// looked up through orgDao.
				temp = adminScop.getAdminScopes(role.getId(), role.getType()
						.orgInt(), 40);
				for (Iterator it = temp.iterator(); it.hasNext();) {
					id = ((AuthorizationPolicy) it.next()).getReource();
					org = (Org) orgDao.findById(id);
					// contains relies on Org.equals, so an org granted through several roles is
					// added once.
					if (list.contains(org)) {
						continue;
					} else {
						list.add(org);
					}
				}
			}

			List<Org> rootOrg = new ArrayList<Org>();
			Org newOrg = null;
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				newOrg = (Org) iter.next();
				filterChild(rootOrg, newOrg);
			}
			Collections.sort(rootOrg);
			return rootOrg;
		}
	}

	/**
	 * Adds newOrg to list unless an entry with the same id exists or an existing entry's
	 * senior(newOrg) is -1. Entries whose senior(newOrg) is 1 are replaced by newOrg. For example,
	 * with list [A] and A.senior(newOrg) == 1, the list becomes [newOrg]. Any other result keeps
	 * both entries.
	 */
	private void filterChild(List<Org> list, Org newOrg) {
		List<Org> temp = new ArrayList<Org>();
		Org org = null;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			org = (Org) iter.next();
			if (org.getId().equals(newOrg.getId())) {
				return;
			}
			int result = org.senior(newOrg);
			if (result == 1) {
				temp.add(org);
				continue;
			} else if (result == -1) {
				return;
			}
		}
		// Removal waits until after the loop because removing while the iterator is open would
		// throw ConcurrentModificationException.
		list.removeAll(temp);
		list.add(newOrg);
	}
}
