/*
 * Manages delegation (accredit) records through the accredit DAO and turns delegated worklist
 * items back into ordinary ones. Creating or updating a record also writes a delegation flag onto
 * the grantor's user record, which is looked up through OrgHelper and saved through the "userDao"
 * bean fetched from SpringHelper. The write and single-record lookup methods log any exception and
 * rethrow it as ServiceException, while the list and search methods pass DAO results and
 * exceptions straight through.
 */
package com.solvovel.kpi.flow.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.dao.IAccreditDao;
import com.solvovel.kpi.flow.dao.IBusiDao;
import com.solvovel.kpi.flow.dao.ITurningItemDao;
import com.solvovel.kpi.flow.service.IAccreditService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.Accredit;
import com.solvovel.kpi.flow.valueobject.TurningItem;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.OrgType;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.util.StringUtils;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 委托类
 */
public class AccreditServiceImpl extends BaseService implements
		IAccreditService {
	static Logger logger = Logger.getLogger(AccreditServiceImpl.class);

	private IAccreditDao accreditDao;

	private IBusiDao busiDao;

	public void setBusiDao(IBusiDao busiDao) {
		this.busiDao = busiDao;
	}

	public void setAccreditDao(IAccreditDao accreditDao) {
		this.accreditDao = accreditDao;
	}

	/**
	 * The grantor is filled from the current default login user only when the accredit has none,
	 * and the grant date is always set to now. The record is written before the flag step, so a
	 * failure while flagging the grantor is reported after the DAO create has already run.
	 */
	public void createAccredit(Accredit accredit) throws ServiceException {
		try {
			User user = CommonLoginUser.getCurrentDefaultUserHolder();

			if (StringUtils.isEmpty(accredit.getGrantor())) {
				accredit.setGrantor(user.getId());
				accredit.setGrantorName(user.getName());
			}
			
			accredit.setGrantDate(new Date());
			
			accreditDao.create(accredit);
			
			//设置委托人的委托标志
			setFlgAccredit(accredit.getGrantor(), 1);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * 设置user对象的标志位（新增和修改）
	 */
	private void setFlgAccredit(String userId, int flgAccredit) {
		// Resolves the grantor by id as a USER org object; a null result would fail at the next
		// line and surface as a ServiceException from the caller.
		User grantor = (User) OrgHelper.getOrgObjectByIdType(userId,
				OrgType.USER.orgInt());
		// The constant 1 is written here; every caller shown passes 1 as well.
		grantor.setFlgAccredit(1);

		// The user DAO is fetched by bean name on each call rather than injected.
		IUserDao userDao = (IUserDao) SpringHelper.getBean("userDao");
		userDao.update(grantor);
	}

	/**
	 * Unlike create, this fills in neither the grantor nor the grant date, so the grantor id must
	 * already be on the object for the flag step to find the user.
	 */
	public void updateAccredit(Accredit accredit) throws ServiceException {
		try {
			accreditDao.update(accredit);
			
			//设置委托人的委托标志
			setFlgAccredit(accredit.getGrantor(), 1);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * Deleting leaves the grantor's delegation flag as it is.
	 */
	public void deleteAccredit(Accredit accredit) throws ServiceException {
		try {
			accreditDao.delete(accredit);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public void deleteAccredit(String id) throws ServiceException {
		try {
			accreditDao.delete(id);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * Returns the count reported by the DAO for the given ids.
	 */
	public int deleteAccredits(String[] ids) throws ServiceException {
		try {
			return accreditDao.delete(ids);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public Accredit getAccredit(String id) throws ServiceException {
		try {
			return accreditDao.findById(id);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * These query methods do not log or wrap DAO exceptions.
	 */
	public List listAccreditsByGrantor(String grantor) throws ServiceException {
		return accreditDao.listAccreditsByGrantor(grantor);
	}

	public List listAccreditsByAcceptor(String acceptor)
			throws ServiceException {
		return accreditDao.listAccreditsByAcceptor(acceptor);
	}

	/**
	 * The match for the business id and grantor is returned as the Accredit from
	 * accreditDao.getAccredit rather than as a boolean.
	 */
	public Accredit isExistAccredit(String busiId, String grantor)
			throws ServiceException {
		return accreditDao.getAccredit(busiId, grantor);
	}

	/**
	 * 根据委托id查找相关的代办事项
	 */
	public List<WorklistItem> listUndoWorklistItemByAccreditId(String accreditId) {
		List<WorklistItem> list = accreditDao
				.listUndoWorklistItemByAccreditId(accreditId);
		return list;
	}

	/**
	 * 撤销委托
	 */
	public int callbackAccreditUndo(String[] worklistItemId, User handler) {
		// For each id the item is loaded, deleted, and then re-created from the same object with
		// the given handler and type 0, after which its turning record is removed. Loading must
		// come first because the loaded object is reused for the create. There is no try block
		// here, so an exception part-way leaves earlier items already reverted. The return value
		// is simply the array length: three ids return 3.
		IWorklistItemService worklistItemService = (IWorklistItemService) SpringHelper
				.getBean("worklistItemService");
		ITurningItemDao turningItemDao = (ITurningItemDao) SpringHelper
				.getBean("turningItemDao");
		for (int i = 0; i < worklistItemId.length; i++) {
			// 修改委托工作项
			WorklistItem worklistItem = worklistItemService
					.findById(worklistItemId[i]);
			worklistItemService.deleteWorklistItem(worklistItemId[i]);
			worklistItem.setHandler(handler.getId());// 撤销时该工作项仍然由被委托人自己处理
			worklistItem.setHandlerName(handler.getName());
			worklistItem.setWorkItemType(0);// 把工作项类型修改为普通工作项
			worklistItemService.createWorklistItem(worklistItem);

			// 删除转出记录
			TurningItem turningItem = turningItemDao
					.getTurningItemHandler(worklistItemId[i]);
			turningItemDao.deleteTurningItem(turningItem);
		}

		return worklistItemId.length;
	}

	/**
	 * 查找某委托人所有的委托关系
	 */
	public List<Accredit> findAccreditsByGrantor(String grantor) {
		return accreditDao.findAccreditsByGrantor(grantor);
	}

}
