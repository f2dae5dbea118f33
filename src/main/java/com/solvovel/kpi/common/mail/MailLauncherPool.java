package com.solvovel.kpi.common.mail;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MailLauncherPool {
	private static Log log = LogFactory.getLog(MailLauncherPool.class);
	
	public static List getPool() {
		return pool;
	}

	private static List pool;
	
	/**
	 * add a MailTimerLauncher to the pool, throw RuntimeException if the
	 * launcher is already in the pool.
	 * @param launcher
	 */
	public static void add(MailTimerLauncher launcher){
		if(pool == null)
			pool = new ArrayList();
		if(pool.contains(launcher))
			throw new RuntimeException("\ufffd\u04f3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd!");
		pool.add(launcher);
	}
	
	/**
	 * remove MailTimerLauncher from the pool
	 * @param launcher
	 */
	public static void remove(MailTimerLauncher launcher){
		if(pool!=null && pool.contains(launcher))
			pool.remove(launcher);
	}
	
	public static void print(){
		if(pool==null || pool.size()==0)
			log.debug("\ufffd\u02bc\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd");
		else
			for(int i=0;i<pool.size();i++)
				log.debug(pool.get(i));
	}
}
