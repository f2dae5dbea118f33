package com.solvovel.kpi.system.security.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.system.security.vo.LogonLog;

import java.util.List;
import java.util.Map;

public interface ILogonLogService extends IBaseService<LogonLog> {

    /**
     * 创建历史登陆日志
     * @param userName
     * @param sessionId
     */
    public void createLogonLog(String userName, String sessionId);
    
    /**
     * 列出在线用户日志
     * @return
     */
    public List<LogonLog> listOnlineUsers();
    
    /**
     * 列出在线的All用户日志信息
     * @return
     */
    public List<LogonLog> listAllOnlineUsers();
    
	/**
	 * 列出所有登陆日志信息
	 */
	public List<LogonLog> listHistoryLog();
	
    /**
     * 查询某个Session的登陆日志
     * @param sessionId
     * @return
     */
    public LogonLog findLogonLogBySession(String sessionId);
    
    /**
     * 按条件查询登陆日志信息
     * @param map
     * @return
     */
    public List<LogonLog> queryLogonLog(Map<String, String> map);
}
