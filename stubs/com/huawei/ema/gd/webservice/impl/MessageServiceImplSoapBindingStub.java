/*
 * Stand-in for the Axis-generated SOAP binding stub of the Huawei EMA SMS gateway
 * (com.huawei.ema.gd.webservice.impl), which no public registry serves.
 * Used by com.solvovel.kpi.common.message.service.sms.SendSMS.
 * It calls no gateway: login gives a token (result 0) when user and password are non-empty;
 * sendMessage checks the token, records each message in SENT and writes a log line.
 */
package com.huawei.ema.gd.webservice.impl;

import com.huawei.ema.gd.webservice.LoginRequest;
import com.huawei.ema.gd.webservice.LoginResponse;
import com.huawei.ema.gd.webservice.Message;
import com.huawei.ema.gd.webservice.SendMessageRequest;
import com.huawei.ema.gd.webservice.SendMessageResponse;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class MessageServiceImplSoapBindingStub implements MessageServiceImpl {

	/** Every message accepted by any stub instance, in order. */
	public static final List<Message> SENT = Collections.synchronizedList(new ArrayList<Message>());

	private static final Logger logger = Logger.getLogger(MessageServiceImplSoapBindingStub.class);

	private final URL endpoint;
	private String token;

	/**
	 * Here the service argument is ignored and the endpoint is only logged. A generated Axis stub
	 * sends each call as SOAP to that endpoint.
	 */
	public MessageServiceImplSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
		this.endpoint = endpointURL;
	}

	public LoginResponse login(LoginRequest request) throws RemoteException {
		if (request == null || isEmpty(request.getUser()) || isEmpty(request.getPassword())) {
			return new LoginResponse(1, "user or password is empty", null);
		}
		token = UUID.randomUUID().toString();
		return new LoginResponse(0, null, token);
	}

	public SendMessageResponse sendMessage(SendMessageRequest request) throws RemoteException {
		if (token == null || request == null || !token.equals(request.getToken())) {
			return new SendMessageResponse(2, "invalid token");
		}
		if (request.getMessages() != null) {
			for (Message m : request.getMessages()) {
				SENT.add(m);
				logger.info("SMS (stub, endpoint " + endpoint + ") " + m);
			}
		}
		return new SendMessageResponse(0, null);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
