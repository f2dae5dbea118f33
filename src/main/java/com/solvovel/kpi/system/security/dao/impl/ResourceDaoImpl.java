/*
 * Hibernate data access for Resource entities. Generic create, update, find and delete go to
 * BaseDao, which gets the entity class from getModelClass; the class adds lookups by URL, code,
 * type and parent. Every delete is followed by evictCollection, which clears two Role collection
 * caches in the session factory's second-level cache so roles do not keep holding removed
 * resources.
 */
package com.solvovel.kpi.system.security.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.security.dao.IResourceDao;
import com.solvovel.kpi.system.security.vo.Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;

public class ResourceDaoImpl extends BaseDao implements IResourceDao {

    /**
     * BaseDao's generic create, delete and findById rely on this class to know which entity they
     * work on.
     */
    protected Class getModelClass() {
    	return Resource.class;
    }

	public void createResource(Resource resource) {
		super.create(resource);
	}

	public void delResource(Resource resource) {
		super.delete(resource);
		// The argument is ignored by evictCollection, so passing null is enough to clear the role
		// caches after a delete.
		evictCollection(null);
	}

	public void delResource(String id) {
		super.delete(id);
		evictCollection(null);
	}

	public void delResources(String[] ids) {
		super.delete(ids);
		evictCollection(null);
	}

	public Resource findResourceById(String id) {
		return (Resource)super.findById(id);
	}

	public void updateResource(Resource resource) {
    	super.update(resource);
	}

	public int getMaxPriorityByParentId(String pid) {
    	// The max aggregate gives null when the parent has no children, so the method returns 0 in
    	// that case; with child priorities 1 and 3 it returns 3.
    	Integer i = (Integer) getSession().createQuery("select max(r.priority) from Resource r where r.parentResource.id=:pid").setString("pid",pid).uniqueResult();
        if(i==null)
            i=new Integer(0);
        return i;
    }

	public Resource findResourceByURL(String url) {
		Resource resource = null;

        Criteria crit = getSession().createCriteria(Resource.class)
						.add(Expression.eq("url",url));
		// At most one row comes back, so the loop below leaves either that row or null when no
		// resource has this URL.
		crit.setMaxResults(1);

        // Results are kept in a named query-cache region, so repeated lookups of the same URL can
        // skip the database.
        crit.setCacheable(true).setCacheRegion("ResourceDaoImpl.findResourceByURL");

        List list = crit.list();
        for(Iterator iter = list.iterator();iter.hasNext();) {
            resource = (Resource)iter.next();
        }
        return resource;
    }

	/**
	 * Whole collection roles are evicted rather than one owner's entries, so any entity, or null,
	 * gives the same result.
	 */
	protected void evictCollection(Resource entity){
		logger.debug("cleaning 'com.solvovel.kpi.system.security.vo.Role.roleResource' collection cache");
		getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.security.vo.Role.roleResource");
		logger.debug("cleaning 'com.solvovel.kpi.system.security.vo.Role.resourceSet' collection cache");
		getHibernateTemplate().getSessionFactory().evictCollection("com.solvovel.kpi.system.security.vo.Role.resourceSet");
	}

	public Resource findResourceByCode(String code) {
		Resource resource = null;
		Criteria crit = super.getSession().createCriteria(Resource.class);
		crit.add(Expression.eq("code", code));
		crit.setMaxResults(1);
		crit.setCacheable(true).setCacheRegion("ResourceDaoImpl.findResourceByCode");
		List list = crit.list();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			resource = (Resource) iter.next();
		}		
		return resource;
	}

	public List<Resource> listResource(String id, int type) {
		String queryHql = "from Resource r where r.parentResource.id=? ";
		// Type 0 leaves out type-4 resources, type 4 keeps only them, and any other value adds no
		// type filter.
		if(type ==0){
			queryHql += "and r.type!=4";
		}else if(type == 4){
			queryHql += " and r.type=4";
		}
		queryHql+=" order by r.priority";
		List paramL = new ArrayList();
		paramL.add(id);
		// The parent id is the only positional parameter and fills the single placeholder in the
		// query.
		return PageHelper.executeQuery(super.getSession(), queryHql, paramL).list();
	}

	public List<Resource> findResourceByType(int type) {
		Criteria crit = getSession().createCriteria(getModelClass());
		crit.add(Expression.eq("type", type));
		crit.addOrder(Order.asc("priority"));
		return crit.list();
	}
}
