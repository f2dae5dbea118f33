/*
 * A generic service that passes each create, delete, lookup, list and update call straight to an
 * IBaseDao, which must be injected through setBaseDao before any of these calls, since no method
 * checks for null.
 */
package com.solvovel.kpi.base;

import com.solvovel.kpi.base.exception.ServiceException;

import java.util.List;

import org.apache.log4j.Logger;

public class BaseService<T> implements IBaseService<T> {

	/**
	 * 初始化日志[用户通过该对象记录系统日志]
	 */
	protected Logger logger = Logger.getLogger(this.getClass());

	/**
	 * 业务层使用该引用来访问数据库
	 */
	private IBaseDao<T> baseDao;

	/**
	 * 返回业务层与数据库交互控制类
	 * 
	 * @return the baseDao
	 */
	public IBaseDao<T> getBaseDao() {
		return baseDao;
	}

	/**
	 * 设置业务层与数据库交互控制类
	 * 
	 * @param baseDao
	 *            the baseDao to set
	 */
	public void setBaseDao(IBaseDao<T> baseDao) {
		this.baseDao = baseDao;
	}

	/**
	 * 创建对象
	 * 
	 * @param object
	 */
	public void create(T object) throws ServiceException {
		// Each operation reads the DAO through getBaseDao rather than the field, so a subclass
		// that overrides the getter changes every operation at once.
		this.getBaseDao().create(object);
	}

	/**
	 * 删除对象
	 * 
	 * @param object
	 */
	public void delete(T object) throws ServiceException {
		this.getBaseDao().delete(object);
	}

	public void delete(String id) throws ServiceException {
		this.getBaseDao().delete(id);
	}

	public int delete(String[] ids) throws ServiceException {
		// The returned count comes from the DAO unchanged; nothing is counted here.
		return this.getBaseDao().delete(ids);
	}

	public T findById(String id) throws ServiceException {
		return this.getBaseDao().findById(id);
	}

	public T getById(String id) throws ServiceException {
		return this.getBaseDao().getById(id);
	}

	public List<T> listAll() throws ServiceException {
		return this.getBaseDao().listAll();
	}

	public void update(T object) throws ServiceException {
		this.getBaseDao().update(object);
	}

	/**
	 * Unlike the other operations, this declares no ServiceException.
	 */
	public void updateAll(List<T> objects) {
		this.getBaseDao().updateAll(objects);
	}
}
