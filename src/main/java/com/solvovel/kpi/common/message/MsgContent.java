/*
 * Holds the send-type codes and the SMTP settings. The static block reads these through MsgConfig
 * when the class first loads, which runs MsgConfig.init if the file is not loaded yet.
 */
package com.solvovel.kpi.common.message;

/**
 * 消息内容类
 */

public class MsgContent {
	public static int SMS = 0;//发送的类型，0：短信，1：邮件
	public static int EMAIL = 1;//发送的类型，0：短信，1：邮件
	public static int SEND_MAX_COUNT = 5;//一条消息最多发送的次数
	
	public static String smtpHost = "";
	public static String smtpUser = "";
	public static String smtpPassword = "";
	
	static {
		smtpHost = MsgConfig.getPropValue("kpi.email.smtpserver");
		smtpUser = MsgConfig.getPropValue("kpi.email.smtpuser");
		smtpPassword = MsgConfig.getPropValue("kpi.email.smtppwd");
	}
	
	
}
