/*
 * Maintains job positions through IPositionDao, using IUserDao to turn user ids into the users a
 * position holds. Create, update and delete wrap DAO errors in ServiceException, while the single
 * and list lookups log them and return null.
 */
package com.solvovel.kpi.system.org.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.dao.IPositionDao;
import com.solvovel.kpi.system.org.dao.IUserDao;
import com.solvovel.kpi.system.org.service.IPositionService;
import com.solvovel.kpi.system.org.vo.Position;
import com.solvovel.kpi.system.org.vo.User;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PositionServiceImpl extends BaseService implements IPositionService {

	//岗位数据访问接口
	private IPositionDao positionDao;
	//用户数据访问接口
	private IUserDao userDao;
	
	public void setPositionDao(IPositionDao positionDao) {
		this.positionDao = positionDao;
	}
	public void setUserDao(IUserDao userDao){
		this.userDao = userDao;
	}
	
	public void createPosition(Position position) throws ServiceException {
		try {
			positionDao.create(position);
		} catch (DaoException e) {
			 logger.error(e);
			 throw new ServiceException(e);
		}
	}

	public void updatePosition(Position position, String[] usersId) throws ServiceException {
		try {
			User user = null;
			// Copies name, org, priority and remark onto the stored position, then swaps its whole
			// user set for the users looked up by id; an empty usersId array leaves the position
			// with no users.
			Position temp = positionDao.findById(position.getId());
			temp.setPositionName(position.getPositionName());
			temp.setOrg(position.getOrg());
			temp.setPriority(position.getPriority());
			temp.setRemark(position.getRemark());
			
			Set set = new HashSet();
			for (String id : usersId) {
				// One DAO lookup per id, each result added to the new set.
				user = userDao.findById(id);
				set.add(user);
			}
			temp.setUser(set);
			
			positionDao.update(temp);
		} catch (DaoException e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public void delPosition(String[] ids) throws ServiceException {
		try {
			// Each position's user links are cleared and saved first, so the bulk delete
			// afterwards runs on positions that no longer reference any user.
			for (String id : ids) {
				Position position = positionDao.findById(id);
				position.setUser(null);
				positionDao.update(position);
			}
			
			positionDao.delete(ids);
			
		} catch (DaoException e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public Position findPositionById(String id) throws ServiceException {
		Position position = null;
		try {
			position = positionDao.findById(id);
		} catch (DaoException e) {
			logger.error(e);
		}
		return position;
	}

	public List listPosition(String orgId) throws ServiceException {
		// Unlike the group listing, this returns null rather than an empty list when the DAO
		// fails.
		List positionList = null;
		try {
			positionList = positionDao.listPosition(orgId);
		} catch (DaoException e) {
			logger.error(e);
		}
		return positionList;
	}
	
	public boolean checkName(String name, String orgId) {
		// Trims the name before counting, and any count above zero means the name is taken in that
		// org: a count of 1 returns true, 0 returns false.
		int count = positionDao.getDuplicateNameCount(name.trim(), orgId);
		if(count > 0) {
			return true;
		} 
		return false;
	}
	
	public List<Position> searchPosition(String name, List<OrgVo> queryScope) {
		return positionDao.searchPosition(name, queryScope);
	}
	
}
