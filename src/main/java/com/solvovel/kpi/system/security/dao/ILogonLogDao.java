package com.solvovel.kpi.system.security.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.security.vo.LogonLog;

import java.util.List;
import java.util.Map;

public interface ILogonLogDao extends IBaseDao<LogonLog> {

    /**
     * 查询在线用户
     * 
     * @return
     * @throws DaoException
     */
    public List<LogonLog> listOnlineUsers() throws DaoException;

    /**
     * 查询所有在线用户
     * 
     * @return
     * @throws DaoException
     */
    public List<LogonLog> listAllOnlineUsers() throws DaoException;

    /**
     * 根据session ID 查询登录日志
     * 
     * @param sessionId
     * @return
     * @throws DaoException
     */
    public LogonLog findLogonLogBySession(String sessionId) throws DaoException;

    /**
     * 查询历史登录用户
     * 
     * @return
     * @throws DaoException
     */
    public List<LogonLog> listHistoryLog() throws DaoException;

    /**
     * 根据用户、开始时间、结束时间、IP范围，查询用户登录信息
     * 
     * @param paramM
     * @return
     * @throws DaoException
     */
    public List<LogonLog> queryLogonLog(Map<String, Object> paramM)
            throws DaoException;
}
