/*
 * A background thread that waits one interval, then opens a Hibernate session, binds it to the
 * current thread, sends each pending mail and saves it with a send date. It repeats this cycle
 * forever. The finally block flushes, unbinds and releases that session on every pass, so each
 * cycle starts with a fresh binding. The loop ends only when an exception reaches the outer catch,
 * such as an interrupt during the sleep.
 */
package com.solvovel.kpi.common.mail;

import com.solvovel.kpi.system.SpringHelper;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 监视邮件发送任务的类，实现
 */
public class MailScanner extends Thread {
	private static MailScanner scanner;
	/**
	 * Creates the single instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static MailScanner getInstance(){
		if(scanner==null) scanner=new MailScanner();
		return scanner;
	}
	private MailScanner(){}
	private long interval=120000;
	/**
	 * Converts minutes to milliseconds, so setInterval(5) gives 300000. The default of 120000 is
	 * two minutes. The value is read on each pass, so a change applies from the next sleep.
	 */
	public void setInterval(int minutes){
		this.interval=60000*minutes;
	}
	
	public void run() {
		sendMail();
	}

	private void sendMail() {
		SessionFactory sessionFactory = null;
		try {
			IMailService mailService = (IMailService) SpringHelper
					.getBean("mailService");
			while (true) {
				// Sleeping before the work delays the first scan by one interval after the thread
				// starts.
				Thread.sleep(interval);
				try {
					sessionFactory = (SessionFactory) SpringHelper.getBean("sessionFactory"); 
					Session session = sessionFactory.openSession();
			        // Binding the session lets the Spring-managed service calls below find and
			        // reuse this session for the current thread.
			        TransactionSynchronizationManager.bindResource(sessionFactory,  new SessionHolder(session)); 
			        
			        //业务操作
					List list = mailService.listMailsToBeSent();
					for (int i = 0; list != null && i < list.size(); i++) {
						DBMail mail = (DBMail) list.get(i);
						// A failed send is swallowed so that the remaining mails in the list are
						// still processed.
						try {
							MailSender.sendMail(mail.toMail());
						} catch (Exception e) {
							// 发送邮件错误
						}
						//无论发送成功还是失败，都更新发送时间
						mail.setSendDt(new Date(System.currentTimeMillis()));
						mailService.update(mail);
					}
					
				
				} catch (Exception ee) {
					ee.printStackTrace();
				} finally {	    		
	        		// The holder is null when the failure came before binding, and then there is
	        		// no session to release.
	        		SessionHolder holder = (SessionHolder)TransactionSynchronizationManager.getResource(sessionFactory);
	        		Session session=null;
	        		if(holder!=null){
	        			session = holder.getSession();
	        			try {
	        				// Flushing writes the updates made in the loop. A flush error is only
	        				// printed, so the unbind and release below still run.
	        				session.flush();
	        			} catch (Exception fe) {
	        				fe.printStackTrace();
	        			}
	        			// Unbinding is required before the next pass, because Spring refuses to
	        			// bind a second resource for the same factory on a thread.
	        			TransactionSynchronizationManager.unbindResource(sessionFactory); 
	        			SessionFactoryUtils.releaseSession(session,sessionFactory);
	        		}
	        		
	        	}
			}
		} catch (Exception e) {
			// 启动或者停止
			e.printStackTrace();
		}
	}
}
