/*
 * Generic service contract for one entity type T, covering lookup by id, create, update, deletes
 * by object, id or id array, listing all rows and bulk update. Each method except delete(String[])
 * and updateAll declares ServiceException; delete(String[]) declares DaoException and returns an
 * int.
 */
package com.solvovel.kpi.base;

import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.base.exception.ServiceException;

import java.util.List;

/**
 * service接口
 * @param <T>
 */
public interface IBaseService<T> {

	public T findById(String id) throws ServiceException;

	public void create(T vo) throws ServiceException;	
	
	public void update(T vo) throws ServiceException;
	
	public void delete(T vo) throws ServiceException;
	
	public void delete(String  id) throws ServiceException;
		
	public T getById(String id) throws ServiceException;
	
	/**
	 * 按主键删除
	 * @param ids
	 * @return
	 */
	public int delete(String[] ids) throws DaoException;	
	
	/**
	 * 返回所有数据
	 * @return
	 * @throws ServiceException
	 */
	public List<T> listAll() throws ServiceException;
	
	/**
	 * 更新所有数据
	 * @param allList
	 */
	public void updateAll(List<T> allList);
	
}
