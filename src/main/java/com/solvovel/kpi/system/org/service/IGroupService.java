package com.solvovel.kpi.system.org.service;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.org.vo.Group;

import java.util.List;

public interface IGroupService {
	
	/**
	 * 创建一个组，一个组的组织是唯一确定的
	 * @param group 要创建的组对象
	 * @throws ServiceException
	 */
	public void createGroup(Group group) throws ServiceException;
	
	/**
	 * 修改组对象，包括所属组织、组名称、描述信息和组明细
	 * @param group 要修改的组对象
	 * @throws ServiceException
	 */
	public void updateGroup(Group group)throws ServiceException;
	
	/**
	 * 组批量删除，这些组所在的层级可以不同
	 * @param ids 所有组的id
	 * @throws ServiceException
	 */
	public void delGroup(String[] ids) throws ServiceException;
	
	/**
	 * 根据组的标识找到组，并显示组明细
	 * @param id 组标识
	 * @return
	 * @throws ServiceException
	 */
	public Group findGroupById(String id) throws ServiceException;
	
	/**
	 * 根据组织机构标识获取此组织下的所有组（包括所有明细）
	 * @param orgId 要显示的组织机构id
	 * @return 包含组对象的集合
	 * @throws ServiceException
	 */
	public List listGroupById(String orgId) throws ServiceException;
}
