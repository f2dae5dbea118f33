/*
 * Extends the generic Log data access contract with two reads: every log entry, and entries
 * filtered by a map of query conditions, both raising DaoException on failure.
 */
package com.solvovel.kpi.system.security.dao;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.system.security.vo.Log;

import java.util.List;
import java.util.Map;

public interface ILogDao extends IBaseDao<Log> {

    /**
     * 查询日志信息
     * @return
     */
    public List listLog() throws DaoException;
    
    /**
     * 根据查询条件查询日志信息
     * @return
     */
    public List queryLog(Map<Object,Object> map) throws DaoException;
}
