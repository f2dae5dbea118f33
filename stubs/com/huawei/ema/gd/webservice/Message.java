/*
 * Stand-in for the Axis-generated client of the Huawei EMA SMS gateway web service
 * (com.huawei.ema.gd.webservice), which no public registry serves.
 * Used by com.solvovel.kpi.common.message.service.sms.SendSMS; only the members it calls.
 */
package com.huawei.ema.gd.webservice;

public class Message implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String systemId;
	private String text;

	public Message() {
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "[" + systemId + "] to " + account + ": " + text;
	}
}
