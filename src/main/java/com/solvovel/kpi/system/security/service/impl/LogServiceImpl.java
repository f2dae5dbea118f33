/*
 * Builds request log records and hands them to LogBuffer rather than writing them itself, while
 * listing, searching and log-level edits go straight to the two DAOs. createLog fills a Log from
 * the request path, query string and client IP, converts the IP to a number through
 * LogonLogServiceImpl, and stamps the current user when there is one. The log DAO is also
 * registered as the BaseService DAO, so the inherited generic operations act on the same log
 * store.
 */
package com.solvovel.kpi.system.security.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.org.vo.User;
import com.solvovel.kpi.system.security.LogBuffer;
import com.solvovel.kpi.system.security.dao.ILogDao;
import com.solvovel.kpi.system.security.dao.ILogLevelDao;
import com.solvovel.kpi.system.security.service.ILogService;
import com.solvovel.kpi.system.security.vo.Log;
import com.solvovel.kpi.system.security.vo.LogLevel;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 操作日志服务，日志先进入LogBuffer，攒够后批量入库
 */
public class LogServiceImpl extends BaseService<Log> implements ILogService {

	private ILogDao logDao;

	private ILogLevelDao logLevelDao;

	public void setLogDao(ILogDao logDao) {
		this.logDao = logDao;
		// Passing the same DAO up to BaseService keeps the inherited operations and the
		// log-specific queries on one store.
		super.setBaseDao(logDao);
	}

	public void setLogLevelDao(ILogLevelDao logLevelDao) {
		this.logLevelDao = logLevelDao;
	}

	/**
	 * 记录一次请求(LogFilter): 请求路径、请求参数、客户端IP
	 */
	public void createLog(String path, String queryString, String ip) throws ServiceException {
		Log log = new Log();
		log.setModule(path);
		log.setMessage(queryString);
		log.setIp(ip);
		log.setIp_num(LogonLogServiceImpl.ipToNumber(ip));
		log.setCreateDate(new Date());
		User user = LogonLogServiceImpl.currentUser();
		// Requests with no logged-in user are still recorded; creator and creatorName simply stay
		// null.
		if (user != null) {
			log.setCreator(user.getId());
			log.setCreatorName(user.getName());
		}
		LogBuffer.addLog(log);
	}

	public List listLog() throws ServiceException {
		return logDao.listLog();
	}

	@SuppressWarnings("unchecked")
	public List queryLog(Map<String, String[]> conditions) throws ServiceException {
		// The raw cast drops the generic type for the DAO call, which is why the unchecked warning
		// is suppressed.
		return logDao.queryLog((Map) conditions);
	}

	public List listLogLevel() throws ServiceException {
		return logLevelDao.listLogLevel();
	}

	/**
	 * 按 日志级别ID → 级别 更新日志级别
	 */
	public void updateLogLevel(Map levels) throws ServiceException {
		// Keys are level IDs and values the new level number, both read through toString. For
		// example {"3": "2"} loads level 3, sets it to 2 and saves it. A non-numeric value throws
		// NumberFormatException and stops the loop at that entry.
		for (Iterator it = levels.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			LogLevel logLevel = logLevelDao.findLogLevelById(entry.getKey().toString());
			logLevel.setLevel(Integer.parseInt(entry.getValue().toString()));
			logLevelDao.updateLogLevel(logLevel);
		}
	}
}
