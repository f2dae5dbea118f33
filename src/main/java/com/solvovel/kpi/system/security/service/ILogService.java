package com.solvovel.kpi.system.security.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.system.security.vo.Log;

import java.util.List;
import java.util.Map;

public interface ILogService extends IBaseService<Log> {

    /**
     * 创建日志
     * @param level
     * @param module
     * @param message
     * @throws ServiceException
     */
    public void createLog(String level, String module, String message) throws ServiceException;
    
    /**
     * 查询日志
     * @return
     * @throws ServiceException
     */
    public List listLog() throws ServiceException;
    
    /**
     * 修改Log日志级别
     * @param levels
     * @throws ServiceException
     */
    public void updateLogLevel(Map levels) throws ServiceException;
    
    /**
     * 查询Log级别
     * @return
     * @throws ServiceException
     */
    public List listLogLevel() throws ServiceException;
    
    /**
     * 查询日志在某些条件的值
     * @param conditions 表名=>值
     * @return
     * @throws ServiceException
     */
    public List queryLog(Map<String,String[]> conditions) throws ServiceException;
}
