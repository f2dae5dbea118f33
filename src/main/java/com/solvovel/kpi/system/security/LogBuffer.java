/*
 * Collects Log entries in a shared static list and writes them to the database in batches of 100.
 * Each call to addLog appends under the class lock, and the call that fills the list copies it
 * into a new LogBuffer thread and empties the shared list. Each thread opens its own Hibernate
 * session, binds it to its own thread for Spring, saves every copied entry and then flushes and
 * releases the session.
 */
package com.solvovel.kpi.system.security;

import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.system.security.vo.Log;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 增加对Log的缓存机制，当Buffer中的Log达到指定的数量之后再存入到数据库中去
 * 
 */
public class LogBuffer extends Thread {

	private static final int BUFFER_SIZE = 100;

	/**
	 * Shared by all callers and guarded by the class lock that addLog takes.
	 */
	private static List<Log> buffer = new ArrayList<Log>(BUFFER_SIZE);

	private List<Log> toBeInsert2DB = new ArrayList<Log>();

	/**
	 * The 100th entry triggers the write, so at most 99 entries wait in memory.
	 */
	public static synchronized void addLog(Log log) {
		buffer.add(log);
		// 当到达BUFFER的数量之后再同步到数据库中去
		if (buffer.size() >= BUFFER_SIZE) {
			// 单独启动一个线程进行同步
			LogBuffer temp = new LogBuffer(buffer);
			temp.start();
			// 当不使用进行存入的Buffer池中的Log时，应当立即清除对象
			buffer.clear();
		}
	}

	/**
	 * The copy is required because addLog clears the shared list right after start.
	 */
	public LogBuffer(List<Log> toBeInsert2DB) {
		this.toBeInsert2DB = new ArrayList<Log>(toBeInsert2DB);
	}

	public void run() {
		synchronize2db();
	}

	@SuppressWarnings("deprecation")
	private void synchronize2db() {

		SessionFactory sessionFactory = null;
		try {
			sessionFactory = (SessionFactory) SpringHelper.getBean("sessionFactory");
			Session session = sessionFactory.openSession();
			// The binding lets Spring session lookups on this worker thread find this session.
			TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
			for (int i = 0; i < this.toBeInsert2DB.size(); i++) {
				Log log = toBeInsert2DB.get(i);
				session.save(log);
				// Flushes and clears after entries 0 and 50, which keeps the session cache small;
				// later entries are flushed in the finally block.
				if (i % 50 == 0) {
					session.flush();
					session.clear();
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		} finally {
			// The holder is null when getBean or openSession threw before binding, so there is
			// nothing to flush or release.
			SessionHolder holder = (SessionHolder) TransactionSynchronizationManager.getResource(sessionFactory);
			Session session = null;
			if (holder != null) {
				session = holder.getSession();
				try {
					session.flush();
				} finally {
					TransactionSynchronizationManager.unbindResource(sessionFactory);
					SessionFactoryUtils.releaseSession(session, sessionFactory);
				}
			}
		}
	}

	/**
	 * Returns the live shared list, not a copy.
	 */
	public static List<Log> getBuffer() {
		return buffer;
	}
}
