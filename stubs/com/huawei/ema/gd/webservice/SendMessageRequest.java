/*
 * Stand-in for the Axis-generated client of the Huawei EMA SMS gateway web service
 * (com.huawei.ema.gd.webservice), which no public registry serves.
 * Used by com.solvovel.kpi.common.message.service.sms.SendSMS; only the members it calls.
 */
package com.huawei.ema.gd.webservice;

public class SendMessageRequest implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Message[] messages;
	private String token;

	public SendMessageRequest(Message[] messages, String token) {
		this.messages = messages;
		this.token = token;
	}

	public Message[] getMessages() {
		return messages;
	}

	public String getToken() {
		return token;
	}
}
