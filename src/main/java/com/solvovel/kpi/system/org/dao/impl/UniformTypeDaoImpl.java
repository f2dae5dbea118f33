/*
 * Reads UniformType tree nodes by type id: ordered children, exact-name counts, substring search
 * and the highest priority under a parent. Queries run through PageHelper on the current session,
 * except getMaxPriority, which runs in a HibernateTemplate callback.
 */
package com.solvovel.kpi.system.org.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.org.dao.UniformTypeDao;
import com.solvovel.kpi.system.org.vo.UniformType;
import com.solvovel.kpi.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class UniformTypeDaoImpl extends BaseDao<UniformType> implements UniformTypeDao {

	@Override
	protected Class getModelClass() {
		return UniformType.class;
	}

	/**
	 * Returns the children of parent id whose typeId equals type, in ascending priority; the two
	 * values bind in order to the two question marks.
	 */
	public List listUniformTypeById(String id,int type) throws DaoException {
		String queryHql = new StringBuilder("from ").append(getModelClass().getName())
				.append(" where parentType.id =? and typeId=? order by priority asc").toString();
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(id);
		paramList.add(type);
		
		// These settings are stored on the shared template, so they stay in effect for later calls
		// that use it.
		getHibernateTemplate().setCacheQueries(true);
		getHibernateTemplate().setQueryCacheRegion("listUniformTypeById");
		List childrenList = PageHelper.executeQuery(getSession(), queryHql, paramList).list();
		
		return childrenList;
	}
	
	/**
	 * The cached children collection is cleared for both the old and the new parent, so a node
	 * moved from parent A to B is not left listed in A's cache.
	 */
	@Override
	protected void evictCollection(UniformType type) {
		if(type.getParentType()!=null){
			logger.debug("cleaning 'com.solvovel.kpi.system.org.vo.UniformType.children' collection cache");
			
			if(!StringUtils.isEmpty(type.getOldParentId())){
				//清除原父节点的缓存
				getHibernateTemplate().getSessionFactory().evictCollection(
						"com.solvovel.kpi.system.org.vo.UniformType.children", type
								.getOldParentId());
			}
			
			if(!StringUtils.isEmpty(type.getParentType().getId())){
				//清除新父节点的缓存
				getHibernateTemplate().getSessionFactory().evictCollection(
						"com.solvovel.kpi.system.org.vo.UniformType.children", type
								.getParentType().getId());
			}
			
		}
	}

	/**
	 * Loads every row with exactly this name under the type and returns the list size; zero means
	 * the name is unused.
	 */
	public int getDuplicateNameCount(String uniformTypeName,int type) throws DaoException {
		String queryHql = new StringBuilder("from UniformType where typeId=:type and name=:uniformTypeName")
				.toString();
		Map paramsM = new HashMap();
		paramsM.put("type", type);
		paramsM.put("uniformTypeName", uniformTypeName);
		List list = PageHelper.executeQuery(this.getSession(), queryHql,
				paramsM).list();
		return list.size();
	}

	/**
	 * Returns 0 if an exception is caught and logged, -1 if the query yields null (no matching
	 * rows), 1 if the iterator has no row, and otherwise the maximum.
	 */
	public int getMaxPriority(String pid) throws DaoException {
		int priority=0;
		try {
			
			Integer result = (Integer)super.getHibernateTemplate().execute(new HibernateCallback(){
				public Object doInHibernate(Session session) throws HibernateException {
					String queryString=null;
					// An empty pid selects top-level types, whose parentType is null, and no
					// parameter is then bound.
					if(StringUtils.isEmpty(pid)){
						queryString="select max(t.priority) from UniformType t where t.parentType is null";
					}else{
						queryString="select max(t.priority) from UniformType t where t.parentType.id=:pid";
					}
					
					Query query=session.createQuery(queryString);
					if(!StringUtils.isEmpty(pid)){
						query.setString("pid", pid);
					}
					Iterator iter=query.iterate();
					if(iter!=null && iter.hasNext()){
						return iter.next();
					}else{
						return new Integer(1);
					}
				}});
			priority=result==null?-1:result.intValue();
		} catch (Exception e) {
			logger.error(e);
		}
		return priority;
	}
	
	public List<UniformType> searchUniformType(int type,String name) throws DaoException{
		String queryHql = new StringBuilder("from ").append(getModelClass().getName())
		.append(" where typeId =:typeId and name like :name order by priority asc").toString();
		
		Map paramM=new HashMap();
		paramM.put("typeId", type);
		// The name is wrapped in % so that any name containing it matches; for example, ab becomes
		// %ab%.
		paramM.put("name", new StringBuilder("%").append(name).append("%").toString());
		
		List<UniformType> list=PageHelper.executeQuery(getSession(), queryHql, paramM).list();
		
		return list;
	}
	
}
