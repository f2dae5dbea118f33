package com.solvovel.kpi.base;

import com.solvovel.kpi.base.exception.DaoException;

import java.io.Serializable;
import java.util.List;

public interface IBaseDao<T>{
	
	/**
	 * 根据id返回对应对象数据
	 * @param key
	 * @throws DaoException
	 */
	public T findById(Serializable key) throws DaoException;
	
	/**
	 * 创建数据
	 * @param vo
	 * @throws DaoException
	 */
	public void create(T vo) throws DaoException;
	
	/**
	 * 更新数据
	 * @param vo
	 * @throws DaoException
	 */
	public void update(T vo) throws DaoException;
	
	/**
	 * 删除数据
	 * @param vo
	 * @throws DaoException
	 */
	public void delete(T vo) throws DaoException;

	public void delete(String id) throws DaoException;

	/**
	 * 按主键删除
	 * @param ids
	 * @return
	 */
	public int delete(String[] ids) throws DaoException;

	/**
	 * 返回所有数据
	 * @return
	 * @throws DaoException
	 */
	public List<T> listAll() throws DaoException;
	
	public void updateAll(List<T> allList) throws DaoException;
	
	
	public T getById(String id) throws DaoException;
	
}
