/*
 * Contract for delivering one message, or an array of them, by email.
 */
package com.solvovel.kpi.common.message.service;

import com.solvovel.kpi.common.message.vo.Msg;

public interface ISendEmail {
       public void send(Msg email)throws Exception;
       public void send(Msg[] emails) throws Exception;
}
