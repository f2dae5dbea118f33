/*
 * Saves, updates or loads any mapped entity. Each operation wraps a single Session call in a
 * HibernateCallback and runs it through the inherited HibernateTemplate, so the template manages
 * the session.
 */
package com.solvovel.kpi.common.hibernate;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class CommonDaoFactory extends HibernateDaoSupport {

    /**
     * 保存或者更新某个对象
     */
	public Object saveObjectOrUpdate(Object object) {
		@SuppressWarnings("hiding")
		final Object object2 = object;
		HibernateCallback callBack =  new HibernateCallback() {

			public Object doInHibernate(Session session)  //Session session是由Hibernate模板来管理的
			throws HibernateException, SQLException {

				session.saveOrUpdate(object2);						
				return object2 ;
			}
		};
		// Flushes pending changes in the template's session before saveOrUpdate runs. The same
		// object that was passed in is returned.
		getHibernateTemplate().flush() ;
		return getHibernateTemplate().execute(callBack);
	}
	/**
	 * 根据主键查找对应的对象记录
	 * @param objClass
	 * @param id
	 * @return
	 */
	public Object getObject(Class<?> objClass,String id){
		final Class<?> objClass2 = objClass;
		final String id2 = id;
		HibernateCallback callBack =  new HibernateCallback() {

			public Object doInHibernate(Session session)  //Session session是由Hibernate模板来管理的
			throws HibernateException, SQLException {

				// session.get returns null when no row has this id; the id is passed as a String,
				// so the entity's key must accept it.
				return session.get(objClass2, id2);							
			}
		};
		
		return getHibernateTemplate().execute(callBack);
	}
}
