/*
 * Declares the remote operations of the scheduling system service: operator logon, logout and
 * system initialization. Each one returns an ActionResult and may throw RemoteException, as a
 * java.rmi.Remote interface requires.
 */
package com.solvovel.wfengine.ws.service.sysinfo;

/**
 * 该webservice为调度系统服务，包括：用户登录，退出系统，等等
 * 
 */
public interface ISysInfo extends java.rmi.Remote {
    /**
     * 操作员登录
     * 
     * @param userCode
     *            操作员id
     * @param userCategory
     *            登录的第二个参数
     */
    com.solvovel.wfengine.ws.assist.ActionResult sysLogon(
        java.lang.String userCode,
        java.lang.String userCategory)
        throws java.rmi.RemoteException;

    /**
     * 操作员退出系统
     * 
     * @param userCode
     *            操作员代码
     * @param userCategory
     *            退出的第二个参数
     */
    com.solvovel.wfengine.ws.assist.ActionResult sysLogout(
        java.lang.String userCode,
        java.lang.String userCategory)
        throws java.rmi.RemoteException;

    /**
     * Initializes the system from the rule package file whose full name is given; the server
     * implementation passes it on to BSysInfo.
     */
    com.solvovel.wfengine.ws.assist.ActionResult initalSystem(
        java.lang.String rulePackFileFullName)
        throws java.rmi.RemoteException;
}
