package com.solvovel.kpi.system.org.service;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.org.vo.UniformType;

import java.util.List;

public interface IUniformTypeService {
	/**
	 * 创建一个分类
	 * @param uniformType 要创建的类型对象
	 * @throws ServiceException
	 */
	public void createUniformType(UniformType uniformType) throws ServiceException;
	
	/**
	 * 修改分类
	 * @param uniformType 要修改的分类
	 * @throws ServiceException
	 */
	public void updateUniformType(UniformType uniformType) throws ServiceException;
	
	/**
	 * 根据id批量删除类型
	 * @param ids 标识集合
	 * @throws ServiceException
	 */
	public void delUniformType(String[] ids,String time) throws ServiceException;
	
	/**
	 * 找到id标识的类型对象
	 * @param id 标识
	 * @return
	 * @throws ServiceException
	 */
	public UniformType getUniformTypeById(String id) throws ServiceException;
	
	/**
	 * 列出此组织机构下的所有分类
	 * @param orgId 
	 * @param status 此类型的所有者 （个人，组织，系统）若只是显示个人则传入1，系统则传入2，其他则为0
	 * @return 
	 * @throws ServiceException
	 */
	public List listUniformTypeById(String orgId,int status) throws ServiceException;
	
	public boolean checkName(String name, int status);
	
	public int getMaxPriority(String orgId);
	
	public List<UniformType> searchUniformType(int type, String name);
}
