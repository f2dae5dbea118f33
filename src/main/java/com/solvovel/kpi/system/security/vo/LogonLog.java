/*
 * Data holder for one login session: which HTTP session and which user, from which client IP (as
 * text and as a number), and when the session began and ended. Unlike Log, it keeps the user ID
 * and name in fields of its own rather than as creator fields.
 */
package com.solvovel.kpi.system.security.vo;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 登录日志VO，logoutDate为空表示在线
 */
public class LogonLog extends BaseVO {

	private static final long serialVersionUID = -7781520470361582384L;
	private String id;
	private String sessionId;		//会话ID
	private String userId;			//用户ID
	private String userName;		//用户姓名
	private String ip;				//客户端IP
	/**
	 * Primitive long, so it reads 0 when never set, never null.
	 */
	private long ip_num;			//IP的数值形式，用于按IP段查询
	private Date logonDate;			//登录时间
	private Date logoutDate;		//退出时间

	public LogonLog() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public long getIp_num() {
		return ip_num;
	}

	public void setIp_num(long ip_num) {
		this.ip_num = ip_num;
	}

	public Date getLogonDate() {
		return logonDate;
	}

	public void setLogonDate(Date logonDate) {
		this.logonDate = logonDate;
	}

	public Date getLogoutDate() {
		return logoutDate;
	}

	public void setLogoutDate(Date logoutDate) {
		this.logoutDate = logoutDate;
	}
}
