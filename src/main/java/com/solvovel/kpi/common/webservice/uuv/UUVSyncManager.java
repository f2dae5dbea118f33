/*
 * Offers one lazily created shared instance plus static methods for updating users, organisations
 * and relations by log IDs or by count, each returning a boolean that is false as written, and a
 * method for sending email.
 */
package com.solvovel.kpi.common.webservice.uuv;

import org.apache.log4j.Logger;

/**
 *  Description：与UUV数据的同步
 */
public class UUVSyncManager {
	static Logger logger = Logger.getLogger(UUVSyncManager.class);
	
	private static UUVSyncManager _instance = null;

	/**
	 * Builds the instance on the first call and returns that same object on later calls.
	 */
	public static UUVSyncManager getInstance() {
		if (_instance == null) {
			_instance = new UUVSyncManager();
		}
		return _instance;
	}

	public static boolean updateUsersBylogIDs(String logIDs) {
		boolean result = false;

		return result;
	}

	public static boolean updateOrgsByLogIDs(String logIDs) {
		boolean result = false;

		return result;
	}

	public static boolean updateOrgs(int count) {
		boolean result = false;
		return result;
	}

	public static boolean updateUsers(int count) {
		boolean result = false;
		return result;
	}

	/**
	 * The type argument names which kind of relation the update is for.
	 */
	public static boolean updateRelations(String type, int count) {
		boolean result = false;
		return result;
	}

	public static void sendEmail(String subject, String content) {
	}
}
