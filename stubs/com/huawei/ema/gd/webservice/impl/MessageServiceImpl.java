/*
 * Stand-in for the Axis-generated client of the Huawei EMA SMS gateway web service
 * (com.huawei.ema.gd.webservice), which no public registry serves.
 * Used by com.solvovel.kpi.common.message.service.sms.SendSMS; only the members it calls.
 */
package com.huawei.ema.gd.webservice.impl;

import com.huawei.ema.gd.webservice.LoginRequest;
import com.huawei.ema.gd.webservice.LoginResponse;
import com.huawei.ema.gd.webservice.SendMessageRequest;
import com.huawei.ema.gd.webservice.SendMessageResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The service endpoint interface. */
public interface MessageServiceImpl extends Remote {

	LoginResponse login(LoginRequest request) throws RemoteException;

	SendMessageResponse sendMessage(SendMessageRequest request) throws RemoteException;
}
