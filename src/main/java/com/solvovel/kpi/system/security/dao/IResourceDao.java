package com.solvovel.kpi.system.security.dao;

import com.solvovel.kpi.system.security.vo.Resource;

import java.util.List;

public interface IResourceDao {

	/**
	 * 创建资源对像
	 * 
	 * @param resource
	 */
	public void createResource(Resource resource);

	/**
	 * 修改资源对像
	 * 
	 * @param resource
	 */
	public void updateResource(Resource resource);

	/**
	 * 删除资源对像
	 * 
	 * @param resource
	 */
	public void delResource(Resource resource);

	/**
	 * 删除资源对像
	 * 
	 * @param id
	 *            资源对像ＩＤ
	 */
	public void delResource(String id);

	/**
	 * 删除资源对像
	 * 
	 * @param ids
	 *            资源对像ＩＤ数组
	 */
	public void delResources(String[] ids);

	/**
	 * 根据ID查询资源对像
	 * 
	 * @param id
	 *            资源对像ＩＤ
	 * @return
	 */
	public Resource findResourceById(String id);
	
	/**
	 * 根据URL查询资源对像
	 * 
	 * @param id
	 *            资源对像URL
	 * @return
	 */
	public Resource findResourceByURL(String id);

	
	/**
	 * 根据父ID查询子资源的最大优先级
	 * 
	 * @param parentId
	 *            父资源ＩＤ
	 * @return
	 */
	public int getMaxPriorityByParentId(String parentId);	

	/**
	 * 根据资源标识符查询资源对像
	 * 
	 * @param code
	 *            资源标识符
	 * @return
	 */
	public Resource findResourceByCode(String code);
	
	/**
	 * 查询资源对像列表
	 * 
	 * @param parentId 父菜单iD
	 * @param type 查询类型，0,全部的；1,仅菜单；2,菜单与URL
	 * @return
	 */
	public List<Resource> listResource(String parentId, int type);
	
	/**
	 * 根据资源类型查询资源对像
	 * @param resourceType
	 * @return
	 */
	public List<Resource> findResourceByType(int resourceType);

}
