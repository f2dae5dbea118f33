/*
 * Service layer for uniform type tree nodes that delegates to UniformTypeDao. Create, update and
 * delete log any DaoException and rethrow it as ServiceException. The two find/list methods log
 * the exception and return null instead. Deletion collects the child nodes of the given ids and,
 * for type "1", also clears the uniform type and line name on the orgs linked to those children.
 */
package com.solvovel.kpi.system.org.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.org.dao.IOrgDao;
import com.solvovel.kpi.system.org.dao.UniformTypeDao;
import com.solvovel.kpi.system.org.service.IUniformTypeService;
import com.solvovel.kpi.system.org.vo.Org;
import com.solvovel.kpi.system.org.vo.UniformType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UniformTypeServiceImpl extends BaseService implements
		IUniformTypeService {

	private UniformTypeDao uniformTypeDao;
	
	private IOrgDao orgDao;

	public void setOrgDao(IOrgDao orgDao) {
		this.orgDao = orgDao;
	}

	public void setUniformTypeDao(UniformTypeDao uniformTypeDao) {
		this.uniformTypeDao = uniformTypeDao;
	}

	public void createUniformType(UniformType uniformType)
			throws ServiceException {
		try {
			uniformTypeDao.create(uniformType);
		} catch (DaoException e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	public void updateUniformType(UniformType uniformType)
			throws ServiceException {
		try {
			uniformTypeDao.update(uniformType);
		} catch (DaoException e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * Loads each given node and collects the entries of its subList. The ids passed to delete come
	 * from those sub lists, not from ids itself. A missing id makes getUniformTypeById return
	 * null, and the subList call then throws.
	 */
	public void delUniformType(String[] ids, String type)
			throws ServiceException {
		try {
			List<UniformType> list = new ArrayList<UniformType>();
			List<String> temp = new ArrayList<String>();
			for (String id : ids) {
				UniformType uniformType = this.getUniformTypeById(id);
				for(Iterator iter = uniformType.getSubList().iterator(); iter.hasNext();) {
					UniformType child = (UniformType) iter.next();
					temp.add(child.getId());
					list.add(child);
				}
			}

			// Copies the ids into the array that the DAO delete expects. With no children
			// collected, the array is empty.
			String[] idArray = new String[temp.size()];
			for (int i = 0; i < temp.size(); i ++) {
				idArray [i] = temp.get(i);
			}

			uniformTypeDao.delete(idArray);
			// 删除类型树节点的同时，删除组织对应的类型
			if (type.equals("1")) {
				// Only the child nodes collected above are passed to listOrgByLine. Each matched
				// org has its type set to null and its line name set to an empty string.
				List<Org> orgList = orgDao.listOrgByLine(list);
				for(Iterator iter = orgList.iterator(); iter.hasNext();) {
					Org org = (Org) iter.next();
					org.setUniformType(null);
					org.setUniformLineName("");
					orgDao.update(org);
				}
			}
		} catch (DaoException e) {
			logger.error(e);
			throw new ServiceException(e);
		}
	}

	/**
	 * A DaoException is logged and swallowed here, so callers must null-check the result despite
	 * the declared ServiceException.
	 */
	public UniformType getUniformTypeById(String uniformTypeId)
			throws ServiceException {
		UniformType uniformType = null;
		try {
			uniformType = uniformTypeDao.findById(uniformTypeId);
		} catch (DaoException e) {
			logger.error(e);
		}
		return uniformType;
	}

	/**
	 * Like getUniformTypeById, this returns null when the DAO throws.
	 */
	public List listUniformTypeById(String id, int type) throws ServiceException {
		List list = null;
		try {
			list = uniformTypeDao.listUniformTypeById(id, type);
		} catch (DaoException e) {
			logger.error(e);
		}
		return list;
	}

	/**
	 * Returns true when a node of that type already uses the name, and false when the duplicate
	 * count is zero.
	 */
	public boolean checkName(String uniformTypeName , int type) {
		int count = uniformTypeDao.getDuplicateNameCount(uniformTypeName, type);
		if(count > 0) {
			return true;
		}
		return false;
	}

	public int getMaxPriority(String pid) {
		return uniformTypeDao.getMaxPriority(pid);
	}

	public List<UniformType> searchUniformType(int type, String name) {
		return uniformTypeDao.searchUniformType(type,name);
	}

}
