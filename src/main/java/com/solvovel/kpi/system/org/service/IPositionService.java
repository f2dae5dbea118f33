package com.solvovel.kpi.system.org.service;

import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.OrgVo;
import com.solvovel.kpi.system.org.vo.Position;

import java.util.List;

public interface IPositionService {
	
	/**
	 * 创建一个岗位
	 * @param position 要创建的岗位对象
	 * @throws ServiceException
	 */
	public void createPosition(Position position) throws ServiceException;
	
	/**
	 * 更新一个岗位，包括岗位的名字，优先级以及岗位包含的用户
	 * @param position 要更新的岗位对象
	 * @param usersId 此岗位最终包含的用户标识
	 * @throws ServiceException
	 */
	public void updatePosition(Position position,String[] usersId) throws ServiceException;
	
	/**
	 * 岗位批量删除，这些岗位所在的组织可以不同
	 * @param ids
	 * @throws ServiceException
	 */
	public void delPosition(String[] ids) throws ServiceException;
	
	/**
	 * 根据岗位id显示其明细
	 * @param id 岗位id
	 * @return
	 * @throws ServiceException
	 */
	public Position findPositionById(String id) throws ServiceException;
	
	/**
	 * 列出此组织下的所有岗位
	 * @param orgId 组织id
	 * @return 
	 * @throws ServiceException
	 */
	public List listPosition(String orgId) throws ServiceException;
	
	public boolean checkName(String name, String orgId);
	
	public List<Position> searchPosition(String name, List<OrgVo> queryScope);
}
