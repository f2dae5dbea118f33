/*
 * Server-side implementation of ISysInfo. Each operation creates a fresh BSysInfo and returns its
 * ActionResult unchanged, so this class keeps no state between calls.
 */
package com.solvovel.wfengine.ws.service.sysinfo;

import com.solvovel.wfengine.ws.business.BSysInfo;

/**
 * 调度系统初始化，登录，退出系统服务类
 */
public class SysinfoSoapBindingImpl implements com.solvovel.wfengine.ws.service.sysinfo.ISysInfo{
    
    
    
    /**
     * 操作员登录，交由BSysInfo处理
     * 
     * @param usercode 操作员id
     * @param password 登录密码
     */
    public com.solvovel.wfengine.ws.assist.ActionResult sysLogon(java.lang.String usercode, java.lang.String password) throws java.rmi.RemoteException {
        
        // The interface names the second argument userCategory, while here it is treated as the
        // password; either way it is forwarded unchanged.
        BSysInfo bSysInfo=new BSysInfo();
        return bSysInfo.sysLogon(usercode, password);
    }

    /**
     * 操作员退出系统，交由BSysInfo处理
     * 
     * @param userCode 操作员id
     * @param sessionId 会话id
     */
    public com.solvovel.wfengine.ws.assist.ActionResult sysLogout(java.lang.String userCode, java.lang.String sessionId) throws java.rmi.RemoteException {
        // The second argument is treated here as a session id and forwarded as is.
        BSysInfo bSysInfo=new BSysInfo();
        return bSysInfo.sysLogout(userCode, sessionId);
    }

    /**
     * 系统初始化，交由BSysInfo处理
     * 
     * @param rulePackFileFullName 规则包文件全名
     */
    public com.solvovel.wfengine.ws.assist.ActionResult initalSystem(java.lang.String rulePackFileFullName) throws java.rmi.RemoteException {
        BSysInfo bSysInfo=new BSysInfo();
        return bSysInfo.initalSystem(rulePackFileFullName);
    }

}
