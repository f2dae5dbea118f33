/*
 * Declares how clients reach the sysinfo service: its default endpoint address, and an ISysInfo
 * proxy for that address or for a caller-supplied URL.
 */
package com.solvovel.wfengine.ws.service.sysinfo;

public interface ISysInfoService extends javax.xml.rpc.Service {

/**
 * 该webservice为调度系统服务，包括：用户登录，退出系统，等等
 */
    public java.lang.String getsysinfoAddress();

    public com.solvovel.wfengine.ws.service.sysinfo.ISysInfo getsysinfo() throws javax.xml.rpc.ServiceException;

    public com.solvovel.wfengine.ws.service.sysinfo.ISysInfo getsysinfo(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
