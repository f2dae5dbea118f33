/*
 * Service contract for the message queue. It loads pending messages and sends one, then records
 * success or failure. It lists due jobs and moves a message to the archive.
 */
package com.solvovel.kpi.common.message.service;

import com.solvovel.kpi.base.IBaseService;
import com.solvovel.kpi.common.message.vo.Msg;

import java.util.List;

public interface IMsgService extends IBaseService<Msg>{
       public List<Msg> loadCurrentMsgs(int number);
       public void updateSuccess(Msg msg);
       public void updateFail(Msg msg);
       /**
        * Sending may fail with any exception, leaving the caller to choose updateSuccess or
        * updateFail.
        */
       public void sendMsg(Msg msg)throws Exception;
       public List<Msg> getTaskJobs(int maxSize);
       public void archive(Msg msg);
       }
