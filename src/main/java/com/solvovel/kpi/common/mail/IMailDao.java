package com.solvovel.kpi.common.mail;

import com.solvovel.kpi.base.IBaseDao;
import com.solvovel.kpi.base.exception.DaoException;

import java.util.List;

public interface IMailDao extends IBaseDao<DBMail> {
	/**
	 * 根据发送人ID和发送日期查找邮件
	 * @param senderID
	 * @param receiverID
	 * @param fromDate
	 * @param toDate
	 * @return List
	 */
	public List<DBMail> listMails(List<String> senderID,List<String> receiverID,String fromDate,String toDate ) throws DaoException ;
	/**
	 * 查找还没有被发送的邮件
	 * @return
	 */
	public List<DBMail> listMailsToBeSend() throws DaoException ;
	
}
