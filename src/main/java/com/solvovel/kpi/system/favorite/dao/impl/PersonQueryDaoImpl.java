/*
 * Hibernate DAO for saved personal queries, reached through their PersonQueryScope rows for
 * per-user lookups.
 */
package com.solvovel.kpi.system.favorite.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.favorite.dao.IPersonQueryDao;
import com.solvovel.kpi.system.favorite.vo.PersonQuery;

import java.util.ArrayList;
import java.util.List;

public class PersonQueryDaoImpl extends BaseDao<PersonQuery> implements IPersonQueryDao{

	@Override
	protected Class getModelClass() {
		return PersonQuery.class;
	}

	/**
	 * Takes the largest priority among queries whose scope row has this applyId; the single result
	 * is null when none match.
	 */
	public List getMaxPriority(String userId) {
		String queryHql = "select max(p.query.priority) from PersonQueryScope as p "
	            + "where p.applyId = ? ";
		List<Object> paraList = new ArrayList<Object>();
		paraList.add(userId);
		return PageHelper.executeQuery(this.getSession(), queryHql, paraList).list();
	}

	public List listPersonQueryByPage() {
		// Flushing and then clearing writes pending changes and empties the session, so the
		// listing below is read fresh from the database.
		this.getHibernateTemplate().flush();
		this.getHibernateTemplate().clear();
		String queryHql = "from PersonQuery order by priority";
		return PageHelper.executeQuery(this.getSession(), queryHql).list();
	}

	public List listPersonQueryByUser(String userId) {
		// distinct keeps a query that has several matching scope rows from appearing more than
		// once.
		String queryHql = "select distinct q from PersonQueryScope as p join p.query q "
			+ "where p.applyId = ? and p.applyType = 20 order by q.priority";
		List<Object> paraList = new ArrayList<Object>();
		paraList.add(userId);
		return PageHelper.executeQuery(this.getSession(), queryHql, paraList).list();
	}

}
