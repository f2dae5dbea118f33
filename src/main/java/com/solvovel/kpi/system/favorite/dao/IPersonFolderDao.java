/*
 * DAO contract for personal folders, with lookups by user and parent, maximum priority queries and
 * bulk updates of folder rows.
 */
package com.solvovel.kpi.system.favorite.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;

import java.util.List;

/**
 * 个人文件夹物理接口
 * 
 */
public interface IPersonFolderDao extends IBaseDao<PersonFolder> {

	public void dotest();

	public List findFirstFolder(String userId);

	public List getMaxPriorityByParentId(String parentId);

	public List getMaxPriorityByUserId(String userId);

	public void batchUpdatePersonFolder(String inSQL, PersonFolder parent);

	public List listAllByUser(String userId);

	public void batchUpdatePersonFolder(List<PersonFolder> subList);
}
