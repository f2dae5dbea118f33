/*
 * DAO contract for PersonData entries held in personal folders: priority lookup, moving entries
 * between folders and listing by folder.
 */
package com.solvovel.kpi.system.favorite.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.system.favorite.vo.PersonData;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;

import java.util.List;

/**
 * 个人文件夹物理接口
 * 
 */
public interface IPersonDataDao extends IBaseDao<PersonData> {
	public List getMaxPriorityByFolder(String folderId);

	/**
	 * inSQL is placed inside an HQL in(...) clause, so it must be a ready list of id values.
	 */
	public void batchUpdatePersonData(String inSQL, PersonFolder target);

	public List listDatasByFolderIds(List<String> folderIds);
}
