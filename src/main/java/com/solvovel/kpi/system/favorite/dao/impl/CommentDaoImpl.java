/*
 * Hibernate DAO for comments and their scopes. It lists all comments newest first, finds scope
 * rows for one object, and finds comments from a given id set that are active on a date.
 */
package com.solvovel.kpi.system.favorite.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.favorite.dao.ICommentDao;
import com.solvovel.kpi.system.favorite.vo.Comment;
import com.solvovel.kpi.system.favorite.vo.CommentScope;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

public class CommentDaoImpl extends BaseDao<Comment> implements ICommentDao{

	@Override
	protected Class getModelClass() {
		return Comment.class;
	}

	public List<Comment> listComment() throws DaoException {
		String queryHql = "from Comment order by createDate desc";
		return PageHelper.executeQuery(super.getSession(), queryHql, null).list();
	}

	public List<CommentScope> listCommentScope(String objectId, int objectType) throws DaoException {
		String queryHql = "from CommentScope where objectId=? and objectType=?";
		Object[] param = {objectId,objectType};
		// These cache settings are set on the DAO's shared HibernateTemplate, so they remain set
		// for later queries made through that template.
		this.getHibernateTemplate().setCacheQueries(true);
		this.getHibernateTemplate().setQueryCacheRegion(
				"CommentDaoImpl.listCommentScope");
		return this.getHibernateTemplate().find(queryHql,param);
	}
	
	/**
	 * Returns comments whose id is in ids and whose date range contains date, newest first.
	 */
	public List<Comment> listComment(List<String> ids,Date date) throws DaoException {
		
		String queryHql = "from Comment c where c.id in (:ids) and c.beginDate <= :beginDate and c.endDate >= :endDate\torder by createDate desc";
		Map<String,Object> paramM = new HashMap<String,Object>();
		paramM.put("beginDate",date);
		paramM.put("endDate",date);
		paramM.put("ids",ids);
		
		Query query = super.getSession().createQuery(queryHql);
		query.setParameterList("ids", ids);
		// setDate binds only the date part, so a date of 10:30 on some day matches comments that
		// begin or end on that day.
		query.setDate("beginDate", date);
		query.setDate("endDate", date);
		
		return query.list();
	}
	
}
