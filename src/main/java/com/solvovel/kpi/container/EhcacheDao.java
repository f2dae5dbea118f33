/*
 * Fills Hibernate's cache for an entity class by querying all of its ids, then loading and
 * initializing each entity, and returns how many ids were found.
 */
package com.solvovel.kpi.container;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class EhcacheDao extends HibernateDaoSupport {
	
	protected Logger logger = Logger.getLogger(getClass());
	
	public int initCache(Class entryClass) {
		String hql = "select e.id from " + entryClass.getName() + " e";
		List list = getSession().createQuery(hql).list();
		for (int i=0; i<list.size(); i++) {
			// Ids are cast to String, so the entity ids must be strings.
			String id = (String)list.get(i);
			logger.info(entryClass.getName() + "[" + id + "] is loading........." + (i+1) + "/" + list.size());
			Object entry = getSession().load(entryClass, id);
			Hibernate.initialize(entry);
		}
		return list.size();
	}
}
