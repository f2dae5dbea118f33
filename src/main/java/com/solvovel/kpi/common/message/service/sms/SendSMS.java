/*
 * Sends messages as SMS through a SOAP web service stub. The constructor reads the server URL,
 * user and password from MsgConfig, builds the stub, logs in, and keeps the returned token in
 * static fields. getInstance creates that object lazily on first use, so later sends reuse the
 * same session. send turns a Msg into a one-element web service message, with the recipient as
 * account, the body as text and a fixed system id, and submits it with the stored token.
 */
package com.solvovel.kpi.common.message.service.sms;

import com.huawei.ema.gd.webservice.LoginRequest;
import com.huawei.ema.gd.webservice.LoginResponse;
import com.huawei.ema.gd.webservice.Message;
import com.huawei.ema.gd.webservice.SendMessageRequest;
import com.huawei.ema.gd.webservice.SendMessageResponse;
import com.huawei.ema.gd.webservice.impl.MessageServiceImpl;
import com.huawei.ema.gd.webservice.impl.MessageServiceImplSoapBindingStub;
import com.solvovel.kpi.base.exception.MsgException;
import com.solvovel.kpi.common.message.MsgConfig;
import com.solvovel.kpi.common.message.vo.Msg;

import java.net.URL;
import java.rmi.RemoteException;

public class SendSMS {

	private static String smtpserver = "";
	private static String smsUser = "";
	private static String smsPassword = "";
	private static SendSMS _instance = null;
	/**
	 * Session token from login, sent with every request; only the constructor sets it.
	 */
	private static String token = "";
	private static URL url = null;
	private static MessageServiceImpl messageService = null;
	private static LoginResponse loginResponse = null;
	private static String systemId = "KPI";

	/**
	 * Any failure, including a non-zero login result, is rethrown as MsgException. getInstance
	 * then leaves _instance null, so the next call tries to log in again.
	 */
	public SendSMS() {
		smtpserver = MsgConfig.getPropValue("kpi.email.smtpserver");
		smsUser = MsgConfig.getPropValue("kpi.email.smtpuser");
		smsPassword = MsgConfig.getPropValue("kpi.email.smtppwd");
		try {
			url = new URL(smtpserver);
			messageService = new MessageServiceImplSoapBindingStub(url, null);
			loginResponse = messageService.login(new LoginRequest(smsPassword, smsUser));
			if (loginResponse.getResult() != 0) {
				throw new MsgException("【初始化短信失败】" + "错误码" + loginResponse.getResult() + " " + "详细异常信息"
						+ loginResponse.getErrorDescription());
			}
			token = loginResponse.getToken();
		} catch (Exception e) {
			throw new MsgException("初始化短信失.." + e.getMessage());
		}
	}

	public static SendSMS getInstance() {
		if (_instance == null) {
			_instance = new SendSMS();
		}
		return _instance;
	}

	public void send(Msg sms) throws MsgException {
		Message m = bulidMessage(sms);
		sendOut(m);
	}

	/**
	 * 构建短信信息
	 * 
	 * @param sms
	 * @return
	 */
	private Message bulidMessage(Msg sms) {
		Message m = new Message();
		m.setAccount(sms.getTo());
		m.setSystemId(systemId);
		m.setText(sms.getBody());
		return m;
	}

	/**
	 * 用wbservice发送短信
	 * 
	 * @param message
	 */
	private void sendOut(Message message) {
		SendMessageResponse sendResponse = null;
		SendMessageRequest sendRequest = null;
		try {
			// The service takes an array, so the single message is wrapped in a batch of one.
			Message[] m = { message };
			sendRequest = new SendMessageRequest(m, token);
			sendResponse = messageService.sendMessage(sendRequest);
			// A non-zero result code means the service rejected the send, even though no remote
			// error occurred.
			if (sendResponse.getResult() != 0) {
				throw new MsgException("【初始化短信失败】" + "错误码" + sendResponse.getResult() + " 详细异常信息" + sendResponse.getErrorDescription());
			}
		} catch (RemoteException e) {
			throw new MsgException("【初始化短信失败" + e.getMessage());
		}
	}

	public static void main(String[] args) {

	}
}
