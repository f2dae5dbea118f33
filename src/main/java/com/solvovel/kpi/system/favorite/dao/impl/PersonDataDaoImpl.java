/*
 * Hibernate DAO for PersonData. It reads the highest priority in a folder, moves a set of entries
 * to another folder with a bulk HQL update, and lists entries for several folders ordered for
 * grouping.
 */
package com.solvovel.kpi.system.favorite.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.favorite.dao.IPersonDataDao;
import com.solvovel.kpi.system.favorite.vo.PersonData;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

/**
 * 个人文件夹物理类
 * 
 */
public class PersonDataDaoImpl extends BaseDao<PersonData> implements IPersonDataDao {

	@Override
	protected Class getModelClass() {
		return PersonData.class;
	}

	/**
	 * The list holds one value, the maximum priority, which is null when the folder has no
	 * entries.
	 */
	public List getMaxPriorityByFolder(String folderId) {
		String queryHql = "select max(d.priority) from PersonData as d "
				+ "where d.personFolder.id = ? ";
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(folderId);
		return PageHelper.executeQueryWithoutPage(this.getSession(), queryHql,
				paramList).list();
	}

	public void batchUpdatePersonData(String inSQL, PersonFolder target) {
		// The ids are spliced in as text. For example, inSQL of 'a','b' gives update PersonData
		// set personFolder =:parentVO where id in('a','b').
		String hql = new StringBuilder(
		"update PersonData set personFolder =:parentVO where id in(").append(
				inSQL).append(") ").toString();
		// A bulk HQL update writes straight to the database and does not update PersonData objects
		// already loaded in this session.
		Query query = super.getSession().createQuery(hql);
		query.setParameter("parentVO",target)
				.executeUpdate();
		
	}

	@SuppressWarnings("unchecked")
	public List listDatasByFolderIds(List<String> folderIds) {
		Map<String,Object> paramsM = new HashMap<String,Object>();
		String hql = "select distinct  d,d.personFolder.id as pid from PersonData as d where d.personFolder.id in (:folderIds) order by d.personFolder.id,d.priority";
		paramsM.put("folderIds", folderIds);
		return PageHelper.executeQueryWithoutPage(this.getSession(), hql,
				paramsM).list();
	}

}
