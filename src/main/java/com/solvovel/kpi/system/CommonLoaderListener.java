/*
 * Ties the web application's lifecycle to global state. At startup it records the application's
 * real root path and servlet context for other helpers. At shutdown it writes the in-memory logon
 * and operation log buffers to the database through Spring-managed services, logon logs first.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.system.security.LogBuffer;
import com.solvovel.kpi.system.security.LogonLogBuffer;
import com.solvovel.kpi.system.security.service.ILogService;
import com.solvovel.kpi.system.security.service.ILogonLogService;
import com.solvovel.kpi.system.security.vo.Log;
import com.solvovel.kpi.system.security.vo.LogonLog;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 系统监听器
 * 
 * */
public class CommonLoaderListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        // Setting Home here means Globals.getHome does not need the Home system property to find
        // config.xml.
        Globals.Home = servletContextEvent.getServletContext().getRealPath(File.separator);
        SpringHelper.servletContext = servletContextEvent.getServletContext();
    }

    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        dealLogonLog();
        dealLogBuffer();
    }

    /**
     * 处理系统的操作日志缓存 将缓存中的日志保存到数据库
     * */
    private void dealLogBuffer() {
        // Every buffered entry is saved with create; the buffer itself is not emptied here.
        ILogService logService = (ILogService) SpringHelper.getBean("logService");
        Iterator<Log> iter = LogBuffer.getBuffer().iterator();
        while (iter.hasNext()) {
            logService.create(iter.next());
        }
    }

    /**
     * 处理用户登录日志缓存 用户登录的时候，系统会将登录日志保存到缓存里 在系统推出的时候，将登录日志从缓存中写入数据库 同时，关闭仍然开启的登录数据记录
     * 
     * */
    private void dealLogonLog() {
        ILogonLogService logonLogService = (ILogonLogService) SpringHelper.getBean("logonLogService");

        List<LogonLog> bfList = LogonLogBuffer.getBuffer();
        Iterator<LogonLog> iter = bfList.iterator();
        while (iter.hasNext()) {
            LogonLog log = iter.next();
            // Each record gets its own new Date, so logout times written in one shutdown can
            // differ slightly.
            log.setLogoutDate(new Date());
            logonLogService.create(log);
        }
        // 查询数据库中=>退出时间为空的=>表示上次未正常退出的在线用户，修正退出时间
        List<LogonLog> list = logonLogService.listAllOnlineUsers();
        Iterator<LogonLog> iter1 = list.iterator();
        while (iter1.hasNext()) {
            LogonLog log = iter1.next();
            log.setLogoutDate(new Date());
            logonLogService.update(log);
        }

    }

}
