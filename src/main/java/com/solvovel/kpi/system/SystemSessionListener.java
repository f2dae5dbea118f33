/*
 * Records the logout time of a user when their HTTP session ends, and does nothing when a session
 * starts. On destroy it opens its own Hibernate session and binds it to the current thread, so the
 * logon log service can reach the database outside a request. It first tries to stamp the logout
 * date in LogonLogBuffer and falls back to the stored LogonLog row for that session id. The
 * finally block flushes, unbinds and releases the Hibernate session, and exceptions are only
 * printed.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.system.security.LogonLogBuffer;
import com.solvovel.kpi.system.security.service.ILogonLogService;
import com.solvovel.kpi.system.security.vo.LogonLog;

import java.util.Date;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/***
 * 系统用户在线监听 记录用户登录退出的时间
 * 
 */
public class SystemSessionListener implements HttpSessionListener {
	
	protected Logger logger = Logger.getLogger(this.getClass());
	
	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
	}

	public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		SessionFactory sessionFactory = null;
		try {
			sessionFactory=(SessionFactory) SpringHelper.getBean("sessionFactory");
			Session session = sessionFactory.openSession();
			// Binding a SessionHolder lets Spring's Hibernate support find this session on the
			// thread; without it the service calls below would run with no thread-bound session.
			TransactionSynchronizationManager.bindResource(
					sessionFactory, new SessionHolder(session));
			ILogonLogService service = (ILogonLogService) SpringHelper.getBean("logonLogService");
			LogonLog vo1 = new LogonLog();
			vo1.setLogoutDate(new Date());
			vo1.setSessionId(httpSessionEvent.getSession().getId());
			// A false result means the buffer did not hold this session id, so the persisted
			// record is loaded and updated instead.
			boolean update = LogonLogBuffer.updateBuffer(vo1);
			if (!update) {
				vo1 = service.findLogonLogBySession(httpSessionEvent.getSession().getId());
				if (vo1 != null) {
					vo1.setLogoutDate(new Date());
					service.update(vo1);
				}
			}
			httpSessionEvent.getSession().removeAttribute("LOGON_KPIUSER");
		} catch (Exception ee) {
			ee.printStackTrace();
		}finally {
			// The finally block runs on success and on error, so the opened session is always
			// looked up and, if still bound, flushed and released.
			SessionHolder sessionHolder = (SessionHolder) TransactionSynchronizationManager
					.getResource(sessionFactory);
			Session session = null;
			if (null != sessionHolder) {
				session = sessionHolder.getSession();
				if(session!=null){
					session.flush();
					TransactionSynchronizationManager.unbindResource(sessionFactory);
					SessionFactoryUtils.releaseSession(session, sessionFactory);
				}
			}
		}
	}

}
