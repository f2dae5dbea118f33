/*
 * Hands out a JDBC Connection taken from a Hibernate Session. The session is opened from the
 * Spring bean named sessionFactory the first time a thread asks, then kept in a ThreadLocal so
 * later calls on that thread reuse it.
 */
package com.solvovel.kpi.common.webservice.uuv;

import com.solvovel.kpi.system.SpringHelper;

import java.sql.Connection;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class ConnectionManager {
	/**
	 * Holds one Session per thread; it is set only in getConnection.
	 */
	private static final ThreadLocal<Session> threadSession=new ThreadLocal<Session>();
	
	private static Session getSession(){
		SessionFactory sessionFactory=null;
		Session session=null;
		try {
			sessionFactory = (SessionFactory) SpringHelper
					.getBean("sessionFactory");
			session = sessionFactory.openSession();
		} catch (Exception e) {
			System.out.print("获取SESSION失败");
		}
		return session;
	}
	public static Connection getConnection(){
		Connection conn=null;
		try {
			Session session=threadSession.get();
			// If getSession returned null, null is stored and session.connection() throws. That
			// exception is caught below, so the result is null and the thread's next call tries to
			// open a session again.
			if(session==null){
				session=getSession();
				threadSession.set(session);
			}
			conn=session.connection();
		} catch (Exception e) {
			System.out.print("获取连接失败");
		}
		return conn;
	}
}
