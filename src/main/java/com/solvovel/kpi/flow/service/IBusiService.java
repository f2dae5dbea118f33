package com.solvovel.kpi.flow.service;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.flow.valueobject.Busi;

import java.util.List;

/**
 * 流程业务Service
 * */
public interface IBusiService{

	/**
	 * 创建流程业务
	 * @param busi
	 * */
	public void createBusi(Busi busi) throws ServiceException;

	/**
	 * 更新流程业务
	 * @param busi
	 * */
	public void updateBusi(Busi busi) throws ServiceException;

	/**
	 * 删除流程业务
	 * @param busi
	 */
	public void deleteBusi(Busi busi) throws ServiceException;

	/**
	 * 删除流程业务
	 * @param busiId
	 */
	public void deleteBusiById(String busiId) throws ServiceException;

	/**
	 * 查询对象ID查找流程业务
	 * @param id
	 * @return Busi
	 */
	public Busi findBusiById(String id) throws ServiceException;

	/**
	 * 查询流程业务对象集合
	 * @return List
	 */
	public List listBusis() throws ServiceException;

	/**
	 * 根据HQL查询流程业务对象集合
	 * @return List
	 * */
	public List listBusisByHQL(String hql) throws ServiceException;

	/**
	 * 根据IDs删除流程业务对象集合
	 * @param busiIds
	 * */
	public void deleteBusisByIds(String[] busiIds) throws ServiceException;
	
	/**
	 * 变更流程操作参数
	 * @param flowIds
	 * @param paraCodes
	 * @param paraValues
	 * @param busiCode
	 * @param newBusiCode
	 * */
	public void changeBuziParasOfFlow(String[] flowIds,String[] paraCodes, String [] paraValues,String busiCode,String newBusiCode) throws ServiceException;
	
}
