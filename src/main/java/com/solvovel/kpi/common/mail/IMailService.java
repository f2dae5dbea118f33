package com.solvovel.kpi.common.mail;

import com.solvovel.kpi.base.IBaseService;

import java.util.List;

/**
 * Service contract for stored mails, adding listings of unsent mails and of visible mails.
 */
public interface IMailService extends IBaseService<DBMail> {
	public List<DBMail> listMailsToBeSent();
	public List<DBMail> listMails() ;
}
