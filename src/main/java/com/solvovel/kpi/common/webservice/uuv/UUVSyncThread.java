/*
 * Runs a background thread that calls saveChangeLog on the UUVModifyService instance, then sleeps,
 * until a shared stop flag is set. getInstance creates and starts the thread on the first call
 * only, while destroy sets the flag, shuts down the service and clears the instance so a later
 * getInstance starts a new thread.
 */
package com.solvovel.kpi.common.webservice.uuv;

import org.apache.log4j.Logger;

/**
 *  Description：用于增量同步UUV中的组织结构数据
 */
public class UUVSyncThread extends Thread {
		static Logger logger = Logger.getLogger(UUVSyncThread.class);
		public static boolean DEBUG = false;
		public static long times = 0;
		public static boolean stop = false;
		/**
		 * Default pause between passes is 30 × 60 × 1000 = 1,800,000 ms, or 30 minutes.
		 */
		public static long sleepTime = 30*60*1000;
		public static String CURRENT_SEND_HOST = "";
		public static String hostName = "";
		public static long expireTime = 60*1000;    

		private static UUVSyncThread _instance = null;
		private UUVModifyService uuvmodify;
		private UUVSyncThread(boolean debug,String hostname) {
			this.uuvmodify = UUVModifyService.getInstance();
			this.hostName = hostname;
			this.stop = false;
			this.start();
			logger.info("start............");
			this.DEBUG = debug;
		}
		
		public static UUVSyncThread getInstance(String hostname) {
			logger.info("组织结构增量同步正在启动");
			if (_instance == null){
				logger.info("...............");
				_instance = new UUVSyncThread(true,hostname);
			}
			logger.info("组织结构增量同步已经");
			return _instance;
		}
		
		private UUVSyncThread(long sleepTime,String hostname) {
			this.uuvmodify = UUVModifyService.getInstance();
			this.hostName = hostname;
			this.sleepTime = sleepTime;
			this.start();
		}

		/**
		 * Writes the static interval, so the running loop uses it from its next sleep.
		 */
		public void setSleepTime(long time) {
			this.sleepTime = time;
		}
		
		public void run() {
			while (!stop) {
				times++;
				if (DEBUG) {
					// Debug mode turns itself off after more than 5000 passes.
					if (times > 5000)
						DEBUG = false;
				}
				try {
					logger.debug("同步线程启动...");
					
					// Any Exception or Throwable from saving is printed and swallowed, so a failed
					// pass does not end the loop.
					try {
						uuvmodify.saveChangeLog();				
					} catch (Exception e) {
						e.printStackTrace();			
					} catch (Throwable e) {
						e.printStackTrace();	
					}
					logger.debug("同步线程启动完毕.");
					sleep(sleepTime);
				} catch (InterruptedException ex) {
					logger.error(ex.toString());
				}
			}
		}
		public void destroy() {
			// The loop reads the flag only at its top, so the thread ends after its current sleep.
			this.stop = true;
			uuvmodify.destroy();
			uuvmodify = null;
			_instance = null;
			logger.info("SyncThread was destory!");
		}
		

}
