package com.solvovel.kpi.system.security.dao;

import com.solvovel.kpi.system.security.vo.LogLevel;

import java.util.List;

public interface ILogLevelDao {

    /**
     * 创建日志级对像
     * @param logLevel
     */
    public void createLogLevel(LogLevel logLevel);

    /**
     * 修改日志级对像
     * @param logLevel
     */
    public void updateLogLevel(LogLevel logLevel);

    /**
     * 删除日志级对像
     * @param logLevel
     */
    public void delLogLevel(LogLevel logLevel);

    /**
     * 删除日志级对像
     * @param id 日志级对像ＩＤ
     */
    public void delLogLevel(String id);

    /**
     * 删除日志级对像
     * @param ids 日志级对像ＩＤ数组
     */
    public void delLogLevels(String[] ids);

    /**
     * 根据ID查询日志级对像
     * @param id 日志级对像ＩＤ
     * @return
     */
    public LogLevel findLogLevelById(String id);

    /**
     * 查询日志级对像列表
     * @return
     */
    public List listLogLevel();

}
