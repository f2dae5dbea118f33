/*
 * Stand-in for the Axis-generated client of the Huawei EMA SMS gateway web service
 * (com.huawei.ema.gd.webservice), which no public registry serves.
 * Used by com.solvovel.kpi.common.message.service.sms.SendSMS; only the members it calls.
 */
package com.huawei.ema.gd.webservice;

public class LoginRequest implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String password;
	private String user;

	public LoginRequest(String password, String user) {
		this.password = password;
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public String getUser() {
		return user;
	}
}
