/*
 * Stand-in for the Axis-generated client of the Huawei EMA SMS gateway web service
 * (com.huawei.ema.gd.webservice), which no public registry serves.
 * Used by com.solvovel.kpi.common.message.service.sms.SendSMS; only the members it calls.
 */
package com.huawei.ema.gd.webservice;

public class SendMessageResponse implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int result;
	private String errorDescription;

	public SendMessageResponse(int result, String errorDescription) {
		this.result = result;
		this.errorDescription = errorDescription;
	}

	/** 0 = success */
	public int getResult() {
		return result;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
