/*
 * Mail service over IMailDao. It inherits CRUD from BaseService and adds unsent-mail and
 * visible-mail listings.
 */
package com.solvovel.kpi.common.mail;

import com.solvovel.kpi.base.BaseService;
import com.solvovel.kpi.system.CommonLoginUser;
import com.solvovel.kpi.system.org.vo.User;

import java.util.Iterator;
import java.util.List;

public class MailServiceImpl extends BaseService<DBMail> implements IMailService {

	private IMailDao mailDao;

	public void setMailDao(IMailDao mailDao) {
		// The same DAO is registered as the base DAO, so inherited CRUD and the mail queries share
		// it.
		this.mailDao = mailDao;
		super.setBaseDao(mailDao);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvovel.kpi.common.mail.IMailService#listMailsToBeSent()
	 */
	public List<DBMail> listMailsToBeSent() {
		return mailDao.listMailsToBeSend();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvovel.kpi.common.mail.IMailService#listMails()
	 */
	public List<DBMail> listMails() {
		// Restricts the listing to mails sent by the current user's ids. If any current user
		// holder is sa, the filter is dropped and every mail is listed.
		List<String> sendIDS = CommonLoginUser.getCurrentUserIds();
		List<User> userList = CommonLoginUser.getCurrentUserHolders();
		Iterator<User> iter = userList.iterator();
		while (iter.hasNext()) {
			User user = (User) iter.next();
			if(user.isSa()){
				sendIDS=null;
			}
		}
		return mailDao.listMails(sendIDS, null, null, null);
	}

}
