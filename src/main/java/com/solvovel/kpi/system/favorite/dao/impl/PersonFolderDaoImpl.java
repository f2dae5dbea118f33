/*
 * Hibernate data access for personal folders: HQL queries list a user's layer-0 folders by
 * priority, fetch the highest priority under a parent or among a user's layer-0 folders, and list
 * all of a user's folders with their parent ids. Two batch updates either re-parent folders by an
 * id list or copy layer and priority onto loaded entities. Queries pass positional parameters
 * through PageHelper without paging.
 */
package com.solvovel.kpi.system.favorite.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.favorite.dao.IPersonFolderDao;
import com.solvovel.kpi.system.favorite.vo.PersonFolder;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;

/**
 * 个人文件夹物理类
 * 
 */
public class PersonFolderDaoImpl extends BaseDao<PersonFolder> implements
		IPersonFolderDao {

	@Override
	protected Class getModelClass() {
		return PersonFolder.class;
	}

	public void dotest() {
	}

	public List findFirstFolder(String userId) {
		String queryHql = "from PersonFolder as p where p.owner=? and p.layer = 0 order by  p.priority";
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(userId);
		return PageHelper.executeQueryWithoutPage(this.getSession(), queryHql,
				paramList).list();
	}

	/**
	 * Returns a one-element list holding max(priority) of the parent's children; that element is
	 * null when the parent has no children.
	 */
	public List getMaxPriorityByParentId(String parentId) {
		String queryHql = "select max(p.priority) from PersonFolder as p "
				+ "where p.personFolder.id=? ";
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(parentId);
		return PageHelper.executeQueryWithoutPage(this.getSession(), queryHql,
				paramList).list();
	}

	public List getMaxPriorityByUserId(String userId) {
		String queryHql = "select max(p.priority) from PersonFolder as p "
				+ "where p.owner=? and p.layer = 0 ";
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(userId);
		return PageHelper.executeQueryWithoutPage(this.getSession(), queryHql,
				paramList).list();

	}

	/**
	 * inSQL is pasted into the HQL text as the in-clause contents, so it must already be a
	 * comma-separated list of id literals; only the new parent is bound. The flush and clear
	 * afterwards drop session entities that this bulk update bypasses.
	 */
	public void batchUpdatePersonFolder(String inSQL, PersonFolder target) {
		String hql = new StringBuilder(
				"update PersonFolder set personFolder =:parentVO where id in(")
				.append(inSQL).append(") ").toString();
		Query query = super.getSession().createQuery(hql);
		query.setParameter("parentVO", target).executeUpdate();
		this.getHibernateTemplate().flush();
		this.getHibernateTemplate().clear();
	}

	@SuppressWarnings("unchecked")
	public List listAllByUser(String userId) {
		// Each row is an Object[] of the folder and its parent id, ordered by layer, then
		// priority.
		String queryHql = "select distinct p,p.personFolder.id from PersonFolder as p where p.owner=?  order by p.layer, p.priority";
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(userId);
		return PageHelper.executeQueryWithoutPage(this.getSession(), queryHql,
				paramList).list();
	}

	/**
	 * Only layer and priority are copied from each item onto the entity loaded by its id; any
	 * failure is logged and rethrown unchecked.
	 */
	public void batchUpdatePersonFolder(List<PersonFolder> subList) {
		try {
		for(int i=0;i<subList.size();i++){
			PersonFolder tmpvo = subList.get(i);
			PersonFolder vo = super.findById(tmpvo.getId());
			vo.setLayer(tmpvo.getLayer());
			vo.setPriority(tmpvo.getPriority());
			super.update(vo);
			// flush and clear the session every 25 entries to keep it small
			if (i>0 &&(i % 25 == 0)) {
				// Because of i>0, the first flush follows the 26th item (i=25), then every 25
				// items.
				this.getHibernateTemplate().flush();
				this.getHibernateTemplate().clear();
				
			}
			
		}
		}catch(Exception e){
			this.logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
