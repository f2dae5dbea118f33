/*
 * Stores log level records by delegating create, update, delete, lookup by id and list-all
 * straight to the untyped base DAO, which is why findLogLevelById casts its result to LogLevel.
 */
package com.solvovel.kpi.system.security.dao.impl;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.system.security.dao.ILogLevelDao;
import com.solvovel.kpi.system.security.vo.LogLevel;

import java.util.List;

public class LogLevelDaoImpl extends BaseDao implements ILogLevelDao {
    protected Class getModelClass() {
        return LogLevel.class;
    }

    public void createLogLevel(LogLevel logLevel) {
        super.create(logLevel);
    }

    public void delLogLevel(LogLevel logLevel) {
        super.delete(logLevel);
    }

    public void delLogLevel(String id) {
        super.delete(id);
    }

    /**
     * Deletes by an array of ids in a single base call; the entity and single-id overloads above
     * map to the base delete that takes the same argument.
     */
    public void delLogLevels(String[] ids) {
        super.delete(ids);
    }

    public LogLevel findLogLevelById(String id) {
        return (LogLevel) super.findById(id);
    }

    public void updateLogLevel(LogLevel logLevel) {
        super.update(logLevel);

    }

    /**
     * 查询所有日志级对像列表
     * 
     * @return 日志级对像列表
     */
    public List listLogLevel() {
        return super.listAll();
    }

}
