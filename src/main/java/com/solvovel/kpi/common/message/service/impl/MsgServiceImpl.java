/*
 * Runs queued messages through a send cycle. loadCurrentMsgs claims a batch by setting each
 * message to status 4. sendMsg sends by type through the email or SMS sender, but only while the
 * linked worklist item and remind configuration are still current. updateFail and updateSuccess
 * then record the outcome. Each outcome increments sendCount; a success, or a fifth failure,
 * copies the message into the archive service and deletes it from the live DAO. The worklist and
 * remind services are looked up from the Spring context on every call.
 */
package com.solvovel.kpi.common.message.service.impl;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.base.exception.ServiceException;
import com.solvovel.kpi.common.message.MsgContent;
import com.solvovel.kpi.common.message.MsgFactory;
import com.solvovel.kpi.common.message.dao.IMsgDao;
import com.solvovel.kpi.common.message.service.IMsgArchiveService;
import com.solvovel.kpi.common.message.service.IMsgService;
import com.solvovel.kpi.common.message.service.email.DominoSendEmail;
import com.solvovel.kpi.common.message.service.sms.SendSMS;
import com.solvovel.kpi.common.message.vo.Msg;
import com.solvovel.kpi.common.message.vo.MsgArchive;
import com.solvovel.kpi.flow.service.IRemineService;
import com.solvovel.kpi.flow.service.IWorklistItemService;
import com.solvovel.kpi.flow.valueobject.NodeRemine;
import com.solvovel.kpi.flow.valueobject.WorklistItem;
import com.solvovel.kpi.system.SpringHelper;
import com.solvovel.kpi.util.StringUtils;

import java.util.List;

public class MsgServiceImpl extends BaseService<Msg> implements IMsgService{

	private IMsgDao msgDao;
	
	private IMsgArchiveService msgArchiveService;
	
	public void setMsgArchiveService(IMsgArchiveService msgArchiveService) {
		this.msgArchiveService = msgArchiveService;
	}

	public void setMsgDao(IMsgDao msgDao) {
		this.msgDao = msgDao;
		super.setBaseDao(this.msgDao);
	}
	
	/**
	 * Returns null rather than an empty list when the DAO finds nothing, so callers must check for
	 * null. Otherwise each message found is set to status 4 and saved one by one before the list
	 * is returned.
	 */
	public List<Msg> loadCurrentMsgs(int maxResult) {
		List<Msg> msgs = msgDao.findByStatus(maxResult);
		if(msgs.isEmpty()){
			return null;
		}
		for(Msg m : msgs){
			m.setStatus(4);
			msgDao.update(m);
		}
		return msgs;
	}

	public void updateBatch(List<Msg> list, int status) {
	}

	public void updateStatus(Msg msg, int status) {
		msg.setStatus(status);
		msgDao.update(msg);
	}

	public void archive(Msg msg) {
		MsgArchive msgAr = new MsgArchive();
		// The archive copy is created before the live row is deleted, so an exception from create
		// leaves the original message in place.
		msgAr.copy(msg);
		msgArchiveService.create(msgAr);
		MsgFactory.createWorklistMsg(msg);
		msgDao.delete(msg);
	}

	/**
	 * True only when the worklist item found by the message's resourceId exists and has status 1
	 * or 3; a missing item gives false.
	 */
	public boolean getCurrentStatus(Msg msg){
		IWorklistItemService worklistItemService = (IWorklistItemService) SpringHelper.getBean("worklistItemService");
		WorklistItem item = worklistItemService.findById(msg.getResourceId());
		if (item != null && (item.getStatus() == 1 || item.getStatus() == 3)) {
			return true;
		}
		return false;
	}
	
	public void sendMsg(Msg msg) throws Exception {
		// A recipient that StringUtils.isEmpty rejects fails before any service lookup happens.
		if (StringUtils.isEmpty(msg.getTo())) {
			throw new ServiceException("接收人为!");
		}
		IWorklistItemService worklistItemService = (IWorklistItemService) SpringHelper.getBean("worklistItemService");
		WorklistItem item = worklistItemService.findById(msg.getResourceId());
		IRemineService remineService = (IRemineService) SpringHelper.getBean("remineService");
		NodeRemine nr = remineService.getById(msg.getConfigId());
		// When the item is missing, is in any status other than 1 or 3, or has no remind config
		// for configId, the method returns without sending and without an error. A type that is
		// neither EMAIL nor SMS also sends nothing.
		if (item != null && (item.getStatus() == 1 || item.getStatus() == 3) && nr != null) {
			if (msg.getType() == MsgContent.EMAIL) {
				DominoSendEmail.getInstance().send(msg);
			}
			if (msg.getType() == MsgContent.SMS) {
				SendSMS.getInstance().send(msg);
			}
		}
	}
	
	public void updateFail(Msg msg){
		// Puts the message back to status 1 and counts the attempt. For example, sendCount 4
		// becomes 5, the message is saved, and it is then archived and deleted.
		msg.setStatus(1);
		msg.setSendCount(msg.getSendCount() + 1);
		msgDao.update(msg);
		if(msg.getSendCount() >= 5){
			archive(msg);
		}
	}
	
	public void updateSuccess(Msg msg){
		// Success always archives, so the status 6 saved here is what gets copied into the
		// archive.
		msg.setStatus(6);
		msg.setSendCount(msg.getSendCount() + 1);
		msgDao.update(msg);
		archive(msg);
	}

	public List<Msg> getTaskJobs(int maxSize) {
		// Passes a fixed status of 3 together with the caller's size limit.
		return msgDao.getTaskJobs(3, maxSize);
	}

	
	
}
