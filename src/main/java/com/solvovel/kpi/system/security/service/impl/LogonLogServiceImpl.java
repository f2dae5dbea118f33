/*
 * Records logins and answers login-log queries. createLogonLog builds a LogonLog from the session
 * id, the IP, its numeric form and the current user, then hands it to LogonLogBuffer instead of
 * writing through the DAO. The list and find methods read straight through the DAO.
 */
package com.solvovel.kpi.system.security.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.LogonLogBuffer;
import com.solvovel.kpi.system.security.dao.ILogonLogDao;
import com.solvovel.kpi.system.security.service.ILogonLogService;
import com.solvovel.kpi.system.security.vo.LogonLog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录日志服务，登录日志先进入LogonLogBuffer，攒够后批量入库
 */
public class LogonLogServiceImpl extends BaseService<LogonLog> implements ILogonLogService {

	private ILogonLogDao logonLogDao;

	/**
	 * Keeps the DAO for the query methods and also passes it to the base service, so inherited
	 * operations use the same DAO. It must be set before any query method runs.
	 */
	public void setLogonLogDao(ILogonLogDao logonLogDao) {
		this.logonLogDao = logonLogDao;
		super.setBaseDao(logonLogDao);
	}

	/**
	 * 记录当前登录用户的一次登录(LoginAuthentication.logonKpi)
	 */
	public void createLogonLog(String sessionId, String ip) {
		LogonLog logonLog = new LogonLog();
		logonLog.setSessionId(sessionId);
		logonLog.setIp(ip);
		// The numeric form is stored beside the text so that IP ranges can be compared as numbers.
		logonLog.setIp_num(ipToNumber(ip));
		logonLog.setLogonDate(new Date());
		// With no logged-in user, the log is still buffered, with the user fields left unset.
		User user = currentUser();
		if (user != null) {
			logonLog.setUserId(user.getId());
			logonLog.setUserName(user.getName());
		}
		LogonLogBuffer.addBuffer(logonLog);
	}

	public List<LogonLog> listOnlineUsers() {
		return logonLogDao.listOnlineUsers();
	}

	public List<LogonLog> listAllOnlineUsers() {
		return logonLogDao.listAllOnlineUsers();
	}

	public List<LogonLog> listHistoryLog() {
		return logonLogDao.listHistoryLog();
	}

	public LogonLog findLogonLogBySession(String sessionId) {
		return logonLogDao.findLogonLogBySession(sessionId);
	}

	public List<LogonLog> queryLogonLog(Map<String, String> map) {
		// Copies into a new Object-valued map because the DAO takes Map<String, Object>. The
		// caller's map is left as it was.
		return logonLogDao.queryLogonLog(new HashMap<String, Object>(map));
	}

	/**
	 * 当前登录用户，未登录时为null
	 */
	static User currentUser() {
		// Any RuntimeException from the user holder is treated as not logged in.
		try {
			return CommonLoginUser.getCurrentDefaultUserHolder();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * IPv4地址的数值形式，用于按IP段查询；其他地址为0
	 */
	static long ipToNumber(String ip) {
		String[] parts = ip == null ? new String[0] : ip.split("\\.");
		// Null, IPv6 addresses, host names and anything else that does not split into exactly four
		// dot-separated parts yield 0.
		if (parts.length != 4) {
			return 0;
		}
		long number = 0;
		try {
			for (String part : parts) {
				number = number * 256 + Integer.parseInt(part);
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return number;
	}
}
