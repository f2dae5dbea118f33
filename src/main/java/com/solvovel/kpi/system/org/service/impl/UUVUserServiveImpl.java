/*
 * Reconciles pending UUV change and relation logs with the local common-info and per-org User
 * records. The two list methods load pending logs and tag each with an operator code and a display
 * label. listUserRelations also marks as handled, and drops, any relation log whose effect is
 * already present locally. doSync takes a log id and one of those codes, applies the matching
 * local change, and marks the log handled through updateChangeLog or updateRelation. Codes 0–2 act
 * on change logs and common info, and codes 5–8 act on relation logs and User rows. Every DAO must
 * be injected through its setter before these methods run.
 */
package com.solvovel.kpi.system.org.service.impl;

import com.solvovel.kpi.system.org.dao.IOrgDao;
import com.solvovel.kpi.system.org.dao.IUUVUserDao;
import com.solvovel.kpi.system.org.dao.IUserCommonInfoDao;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.service.IUUVUserService;
import com.solvovel.kpi.system.org.vo.UUVUser;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.org.vo.UserCommInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UUVUserServiveImpl implements IUUVUserService {

	private IUUVUserDao uuvUserDao;

	private IUserDao userDao;

	private IUserCommonInfoDao userCommonInfoDao;

	private IOrgDao orgDao;

	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void setUserCommonInfoDao(IUserCommonInfoDao userCommonInfoDao) {
		this.userCommonInfoDao = userCommonInfoDao;
	}

	public void setUserDao(IUserDao userDao) {
		this.userDao = userDao;
	}

	public void setUuvUserDao(IUUVUserDao uuvUserDao) {
		this.uuvUserDao = uuvUserDao;
	}

	/**
	 * Gathers the UUV id of every user in the org without paging, then loads the change logs for
	 * those ids and tags each one. An org with no users, or a null user list, returns an empty
	 * list without querying the change logs.
	 */
	public List<UUVUser> listUserChangeLogs(String orgID) {
		List<User> userList = userDao.listUserByOrgIdNoPage(orgID, null);
		if (userList != null && userList.size() > 0) {
			List<String> uuvIDList = new ArrayList<String>();
			for (Iterator iter = userList.iterator(); iter.hasNext();) {
				User user = (User) iter.next();
				uuvIDList.add(user.getUuvID());
			}
			List<UUVUser> list = uuvUserDao.listUserChangeLogs(uuvIDList);
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				UUVUser uuvUser = (UUVUser) iter.next();
				// A DEL action gets code 2. Other actions get code 1 when the status type is
				// anything but 1, and code 0 when it is 1. doSync later receives these codes as
				// strings.
				if(uuvUser.getActionType().equals("DEL")) {
					uuvUser.setOperatorCode(2);
					uuvUser.setDisplayAction("删除");
				}
				else {
					if(uuvUser.getStatuesType() != 1) {
						uuvUser.setOperatorCode(1);
						uuvUser.setDisplayAction("软删");
					}
					else{
						uuvUser.setOperatorCode(0);
						uuvUser.setDisplayAction("公共信息更新");
					}

				}
			}
			return list;

		}
		return new ArrayList<UUVUser>(0);
	}

	/**
	 * Checks each relation log for the org against the active (flag 1) User rows. Logs already
	 * reflected locally are marked handled, so only entries still needing a doSync call are
	 * returned, tagged with codes 5–8.
	 */
	public List<UUVUser> listUserRelations(String orgID) {
		List<UUVUser> list = uuvUserDao.listUserRelations(orgID);
		List<UUVUser> temp = new ArrayList<UUVUser>();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			UUVUser uuvUser = (UUVUser) iter.next();
			// An ADD is already applied when an active user exists for that org and UUV id;
			// otherwise it needs code 5.
			if (uuvUser.getActionType().equals("ADD")) {
				if (userDao.findUserByOrgIDAndUUVID(uuvUser.getOrgId(),
						uuvUser.getUserId(), 1) != null) {
					temp.add(uuvUser);
					uuvUserDao.updateRelation(uuvUser.getLogId());
				} else {
					uuvUser.setOperatorCode(5);
					uuvUser.setDisplayAction("新增身份");
				}
				continue;
			}

			// A DEL is already applied when no active user remains in the org; otherwise it needs
			// code 8.
			if (uuvUser.getActionType().equals("DEL")) {
				if (userDao.findUserByOrgIDAndUUVID(uuvUser.getOrgId(),
						uuvUser.getUserId(), 1) == null) {
					temp.add(uuvUser);
					uuvUserDao.updateRelation(uuvUser.getLogId());
				} else {
					uuvUser.setOperatorCode(8);
					uuvUser.setDisplayAction("删除身份");
				}
				continue;
			}
			// Any other action is compared with its BEFORE snapshot. A changed org counts as a
			// transfer (code 6), which is applied once the user is active in the new org.
			UUVUser beforeUUVUser = uuvUserDao.findRelation(
					uuvUser.getLogId(), "BEFORE");
			if (!uuvUser.getOrgId().equals(beforeUUVUser.getOrgId())) {
				if (userDao.findUserByOrgIDAndUUVID(uuvUser.getOrgId(),
						uuvUser.getUserId(), 1) != null) {
					temp.add(uuvUser);
					uuvUserDao.updateRelation(uuvUser.getLogId());
				} else {
					uuvUser.setOperatorCode(6);
					uuvUser.setDisplayAction("部门调动");
				}

			} else {
				// When the org is unchanged and no active user exists, there is no row to reorder,
				// so the log is marked handled. An existing user needs code 7.
				if (userDao.findUserByOrgIDAndUUVID(uuvUser.getOrgId(),
						uuvUser.getUserId(), 1) == null) {
					temp.add(uuvUser);
					uuvUserDao.updateRelation(uuvUser.getLogId());
					
				} else {
					uuvUser.setOperatorCode(7);
					uuvUser.setDisplayAction("更新排序");
				}
			}

		}
		// temp holds the same objects taken from list, so they are removed after the loop rather
		// than during iteration.
		list.removeAll(temp);
		return list;
	}

	public UUVUser findChangeLog(int logID) {
		return uuvUserDao.findChangeLog(logID);
	}

	public UUVUser findRelation(int logID, String type) {
		return uuvUserDao.findRelation(logID, type);
	}

	/**
	 * Codes 0–2 load the change log, and codes 5–8 load the relation snapshot. Any other code does
	 * nothing. effectDate matters only for codes 5, 6 and 8, where it is passed to
	 * Integer.parseInt, so a non-numeric value throws before the User is saved.
	 */
	public void doSync(int logID, String effectDate, String operateCode) {
		if (operateCode.equals("0")) {
			UUVUser uuvUser = uuvUserDao.findChangeLog(logID);
			updateUserCommonInfo(uuvUser);
			uuvUserDao.updateChangeLog(logID);
		}
		if (operateCode.equals("1")) {
			UUVUser uuvUser = uuvUserDao.findChangeLog(logID);
			softDeleteUserCommInfo(uuvUser);
			uuvUserDao.updateChangeLog(logID);
		}
		if (operateCode.equals("2")) {
			UUVUser uuvUser = uuvUserDao.findChangeLog(logID);
			deleteUserCommInfo(uuvUser);
			uuvUserDao.updateChangeLog(logID);
		}
		if (operateCode.equals("5")) {
			UUVUser uuvUser = uuvUserDao.findRelation(logID, "AFTER");
			addUser(uuvUser, effectDate);
			uuvUserDao.updateRelation(logID);
		}
		if (operateCode.equals("6")) {
			UUVUser uuvUser = uuvUserDao.findRelation(logID, "AFTER");
			changeOrg(uuvUser, effectDate);
			uuvUserDao.updateRelation(logID);
		}
		if (operateCode.equals("7")) {
			UUVUser uuvUser = uuvUserDao.findRelation(logID, "AFTER");
			updatePriority(uuvUser);
			uuvUserDao.updateRelation(logID);
		}
		if (operateCode.equals("8")) {
			// Deletion reads the BEFORE snapshot because it holds the org the user is leaving.
			UUVUser uuvUser = uuvUserDao.findRelation(logID, "BEFORE");
			deleteUser(uuvUser, effectDate);
			uuvUserDao.updateRelation(logID);
		}
	}

	/**
	 * Copies the account name, SAP id (into both mss and user code), name and email onto the
	 * active common-info record. A missing password gets "1" and an existing one is kept.
	 */
	private void updateUserCommonInfo(UUVUser uuvUser) {
		UserCommInfo userCommInfo = userCommonInfoDao
				.findCommonInfoByUUVUserID(uuvUser.getUserId(),1);
		userCommInfo.setLogonId(uuvUser.getAccountName());
		userCommInfo.setMss(uuvUser.getSapId());
		userCommInfo.setUserCode(uuvUser.getSapId());
		userCommInfo.setName(uuvUser.getChsName());
		if (userCommInfo.getPwd() == null) userCommInfo.setPwd("1");
		userCommInfo.setEmail(uuvUser.getEmail());
		userCommonInfoDao.update(userCommInfo);
	}

	/**
	 * Sets flag 2 on the active common-info record and on every active User row with the same UUV
	 * id.
	 */
	private void softDeleteUserCommInfo(UUVUser uuvUser) {
		UserCommInfo userCommInfo = userCommonInfoDao
				.findCommonInfoByUUVUserID(uuvUser.getUserId(),
						1);
		userCommInfo.setFlgActive(2);
		userCommonInfoDao.update(userCommInfo);
		List<User> list = userDao.findUserByUUVID(uuvUser.getUserId(), 1);
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			User user = (User) iter.next();
			user.setFlgActive(2);
			userDao.update(user);
		}
	}

	/**
	 * Looks up common info with 2, the flag softDeleteUserCommInfo sets, and sets flag 0 on it and
	 * on the active User rows. If no such record is found, it returns without touching any User
	 * row.
	 */
	private void deleteUserCommInfo(UUVUser uuvUser) {
		UserCommInfo userCommInfo = userCommonInfoDao
				.findCommonInfoByUUVUserID(uuvUser.getUserId(),
						2);
		if (userCommInfo != null) {
			userCommInfo.setFlgActive(0);
			userCommonInfoDao.update(userCommInfo);
		} else {
			return;
		}
		List<User> list = userDao.findUserByUUVID(uuvUser.getUserId(),
				1);
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			User user = (User) iter.next();
			user.setFlgActive(0);
			userDao.update(user);
		}
	}

	/**
	 * Builds a new active User in the log's org, linked to the active common info, with an in date
	 * of now, an in month parsed from effectDate and an out month of 999999.
	 */
	private void addUser(UUVUser uuvUser, String effectDate) {
		User user = new User();
		user.setOrg(orgDao.findById(uuvUser.getOrgId()));
		user.setUserCommInfo(userCommonInfoDao.findCommonInfoByUUVUserID(
				uuvUser.getUserId(), 1));
		user.setEffectINDATE(new Date());
		user.setEffectINYM(Integer.parseInt(effectDate));
		user.setEffectOUTYM(999999);
		user.setPriority(uuvUser.getPriority());
		user.setFlgActive(1);
		user.setUuvID(uuvUser.getUserId());
		userDao.create(user);
	}

	/**
	 * Closes the user's active row in the BEFORE org, if one exists, by setting its out date to
	 * now, its out month from effectDate and flag 0. It then creates a new active row in the AFTER
	 * org the same way addUser does.
	 */
	private void changeOrg(UUVUser uuvUser, String effectDate) {
		UUVUser before = uuvUserDao.findRelation(uuvUser.getLogId(), "BEFORE");
		User beforeUser = userDao.findUserByOrgIDAndUUVID(before.getOrgId(),
				before.getUserId(), 1);
		if (beforeUser != null) {
			beforeUser.setEffectOUTDATE(new Date());
			beforeUser.setEffectOUTYM(Integer.parseInt(effectDate));
			beforeUser.setFlgActive(0);
			userDao.update(beforeUser);
		}
		User user = new User();
		user.setOrg(orgDao.findById(uuvUser.getOrgId()));
		user.setUserCommInfo(userCommonInfoDao.findCommonInfoByUUVUserID(
				uuvUser.getUserId(), 1));
		user.setEffectINDATE(new Date());
		user.setEffectINYM(Integer.parseInt(effectDate));
		user.setEffectOUTYM(999999);
		user.setPriority(uuvUser.getPriority());
		user.setUuvID(uuvUser.getUserId());
		user.setFlgActive(1);
		userDao.create(user);
		
	}

	/**
	 * Changes only the priority of the active user in the log's org.
	 */
	private void updatePriority(UUVUser uuvUser) {
		User user = userDao.findUserByOrgIDAndUUVID(uuvUser.getOrgId(),
				uuvUser.getUserId(), 1);
		user.setPriority(uuvUser.getPriority());
		userDao.update(user);
	}

	/**
	 * Sets flag 2 and the out date and month on the active user in the given org; the row is
	 * updated rather than removed.
	 */
	private void deleteUser(UUVUser uuvUser, String effectDate) {
		User user = userDao.findUserByOrgIDAndUUVID(uuvUser.getOrgId(),
				uuvUser.getUserId(), 1);
		user.setFlgActive(2);
		user.setEffectOUTDATE(new Date());
		user.setEffectOUTYM(Integer.parseInt(effectDate));
		userDao.update(user);

	}

	public UserCommInfo findUserCommonInfo(String uuvID) {
		return userCommonInfoDao.findCommonInfoByUUVUserID(uuvID,1);
	}

	/**
	 * For each ADD change log, creates an active common-info record with password "1" when none
	 * exists for that UUV id. It marks the log handled in both cases, so a rerun does not create
	 * duplicates.
	 */
	public void initCommonInfo() {
		List<UUVUser> list = uuvUserDao.listAllAddChangeLogs();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			UUVUser uuvUser = (UUVUser) iter.next();
			UserCommInfo userCommInfo = userCommonInfoDao
					.findCommonInfoByUUVUserID(uuvUser.getUserId(),
							1);
			if (userCommInfo == null) {
				userCommInfo = new UserCommInfo();

				userCommInfo.setLogonId(uuvUser.getAccountName());
				userCommInfo.setMss(uuvUser.getSapId());
				userCommInfo.setUserCode(uuvUser.getSapId());
				userCommInfo.setName(uuvUser.getChsName());
				userCommInfo.setPwd("1");
				userCommInfo.setEmail(uuvUser.getEmail());
				userCommInfo.setUuvID(uuvUser.getUserId());
				userCommInfo.setFlgActive(1);
				userCommonInfoDao.create(userCommInfo);
			}
			uuvUserDao.updateChangeLog(uuvUser.getLogId());

		}
	}

}
