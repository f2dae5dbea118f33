/*
 * Queries logon records: a row with no logout date counts as an online session, and one with a
 * logout date counts as history. Most lists go through PageHelper.executeQuery on the current
 * session. listAllOnlineUsers runs the same online query directly on the session, and the lookup
 * by session id uses a Criteria with a unique result.
 */
package com.solvovel.kpi.system.security.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;
import com.solvovel.kpi.system.security.dao.ILogonLogDao;
import com.solvovel.kpi.system.security.vo.LogonLog;

import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Expression;

public class LogonLogDao extends BaseDao<LogonLog> implements ILogonLogDao {

    /**
     * 覆写模型类
     * 
     * @return
     */
    protected Class getModelClass() {
        return LogonLog.class;
    }

    /**
     * 查询在线用户
     * 
     * @return
     * @throws DaoException
     */
    public List<LogonLog> listOnlineUsers() throws DaoException {
        String queryHql = "from LogonLog where logoutDate is null order by logonDate desc";
        return PageHelper.executeQuery(super.getSession(), queryHql).list();
    }

    public List<LogonLog> listAllOnlineUsers() throws DaoException {
        String queryHql = "from LogonLog where logoutDate is null order by logonDate desc";
        // Bypasses PageHelper and returns the plain session query's full result.
        return getSession().createQuery(queryHql).list();
    }
    
    /**
     * 根据session ID 查询登录日志
     * 
     * @param sessionId
     * @return
     * @throws DaoException
     */
    public LogonLog findLogonLogBySession(String sessionId) throws DaoException {
        // uniqueResult returns null when no row has this session id and throws when more than one
        // row does.
        LogonLog logonLog = (LogonLog)super.getSession().createCriteria(
               LogonLog.class).add(Expression.eq("sessionId", sessionId))
                .uniqueResult();
        return logonLog;
    }

    /**
     * 查询历史登录用户
     * 
     * @return
     * @throws DaoException
     */
    public List<LogonLog> listHistoryLog() throws DaoException {
        String queryHql = "from LogonLog where logoutDate is not null order by logonDate desc";
        return PageHelper.executeQuery(super.getSession(), queryHql).list();
    }

    /**
     * 根据用户、开始时间、结束时间、IP范围，查询用户登录信息
     * 
     * @param paramM
     * @return
     * @throws DaoException
     */
    public List<LogonLog> queryLogonLog(Map<String, Object> paramM)
            throws DaoException {
        // The lower IP bound uses the key formIp, so callers must use that spelling; userId takes
        // a collection for the in list.
        String queryHql = "from LogonLog where logonDate>=:fromDate and logonDate<=:toDate "
                + "\tand ip_num>=:formIp and ip_num<=:toIp and userId in (:userId)";
        // The map must contain type: 0 selects sessions that are still open, any other value
        // selects closed ones, and a missing entry throws NullPointerException.
        String type = paramM.get("type").toString();
        if (type.equals("0")) {
            queryHql = queryHql + " and logoutDate is null order by logonDate desc";
        } else {
            queryHql = queryHql + " and logoutDate is not null order by logonDate desc";
        }
        return PageHelper.executeQuery(super.getSession(), queryHql, paramM)
                .list();
    }
}
