/*
 * Buffers logon records in a shared static list and writes them in batches of 10 on a separate
 * thread. While a record is still buffered, updateBuffer can set its logout date in memory by
 * matching the session id. The write thread binds a new Hibernate session, and for each record
 * either updates the stored row with the same session id or saves a new one. A batch thread runs
 * on its own copy of the records, so new records can be buffered while it works.
 */
package com.solvovel.kpi.system.security;

import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.security.service.ILogonLogService;
import com.solvovel.kpi.system.security.vo.LogonLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Expression;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 增加对登陆日志的缓存机制，当Buffer中的Log达到指定的数量之后再存入到数据库中去
 * 
 */
public class LogonLogBuffer extends Thread {

	private static final int BUFFER_SIZE = 10;

	private static List<LogonLog> buffer = new ArrayList<LogonLog>(BUFFER_SIZE);

	private List<LogonLog> toBeInsert = new ArrayList<LogonLog>();

	/**
	 * The 10th record starts a thread holding a copy of the list, after which the shared list is
	 * emptied.
	 */
	public synchronized static void addBuffer(LogonLog logonLog) {
		buffer.add(logonLog);
		// 当到达BUFFER的长度之后再进行同步
		if (buffer.size() >= BUFFER_SIZE) {
			LogonLogBuffer temp = new LogonLogBuffer(buffer);
			temp.start();
			buffer.clear();
		}
	}

	/**
	 * Searches only the records not yet handed to a write thread, so it returns false once a
	 * record's batch has been started. Only the logout date is copied onto the first record with
	 * an equal session id.
	 */
	public synchronized static boolean updateBuffer(LogonLog logonLog) {
		boolean flag = false;
		for (Iterator iter = buffer.iterator(); iter.hasNext();) {
			LogonLog temp = (LogonLog) iter.next();
			if (temp.getSessionId().equals(logonLog.getSessionId())) {
				temp.setLogoutDate(logonLog.getLogoutDate());
				System.out.print("更新登陆缓存集合,登陆:" + temp.getUserName() + " 登陆时间:" + temp.getLogonDate());
				return true;
			}
		}
		return flag;
	}

	/**
	 * Copies the list because addBuffer clears the original right after start.
	 */
	public LogonLogBuffer(List<LogonLog> toBeInsert) {
		this.toBeInsert = new ArrayList<LogonLog>(toBeInsert);
	}

	public void run() {
		synchronizedDb();
	}

	@SuppressWarnings("deprecation")
	private void synchronizedDb() {
		SessionFactory sessionFactory = null;
		try {
			sessionFactory = (SessionFactory) SpringHelper.getBean("sessionFactory");
			Session session = sessionFactory.openSession();
			TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
			// Looked up after the session is bound, so the service can use the session of this
			// thread.
			ILogonLogService logonLogService = (ILogonLogService) SpringHelper.getBean("logonLogService");
			for (int i = 0; i < this.toBeInsert.size(); i++) {
				LogonLog logonLog = toBeInsert.get(i);
				// If more than one row has this session id, uniqueResult throws, the catch below
				// handles it and the rest of the batch is not processed.
				LogonLog temp = (LogonLog) session.createCriteria(LogonLog.class)
				.add(Expression.eq("sessionId", logonLog.getSessionId())).uniqueResult();
				// The stored row takes the logon fields from the buffered record but keeps its own
				// logout date.
				if (temp != null) {
					temp.setLogonDate(logonLog.getLogonDate());
					temp.setIp_num(logonLog.getIp_num());
					temp.setIp(logonLog.getIp());
					temp.setUserId(logonLog.getUserId());
					temp.setUserName(logonLog.getUserName());
					logonLogService.update(temp);
				} else {
					session.save(logonLog);
				}

			}
		} catch (Exception ee) {
			ee.printStackTrace();
		} finally {
			// Flushes the pending saves and updates, then closes, unbinds and releases the
			// session.
			SessionHolder holder = (SessionHolder) TransactionSynchronizationManager.getResource(sessionFactory);
			Session session = null;
			if (holder != null) {
				session = holder.getSession();
				try {
					session.flush();
				} finally {
					session.close();
					TransactionSynchronizationManager.unbindResource(sessionFactory);
					SessionFactoryUtils.releaseSession(session, sessionFactory);
				}
			}
		}
	}

	public static List<LogonLog> getBuffer() {
		return buffer;
	}

}
