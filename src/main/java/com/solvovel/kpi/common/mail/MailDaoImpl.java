/*
 * Hibernate DAO for DBMail. It builds an HQL listing filtered by optional sender, receiver and
 * date range, and a Criteria query that selects mails with no send date.
 */
package com.solvovel.kpi.common.mail;

import com.solvovel.kpi.base.BaseDao;
import com.solvovel.kpi.base.exception.DaoException;
import com.solvovel.kpi.common.page.PageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Expression;

 public class MailDaoImpl extends BaseDao<DBMail> implements IMailDao {

	protected Class<DBMail> getModelClass() {
		return DBMail.class;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvovel.kpi.common.mail.IMailDao#listMails(java.util.List,
	 *      java.util.List, java.lang.String, java.lang.String)
	 */
	public List<DBMail> listMails(List<String> senderID, List<String> receiverID,
			String fromDate, String toDate) throws DaoException {
		// "1=1" lets each optional filter be appended as " and ..." no matter which filters are
		// present.
		String queryHql = "	from DBMail where 1=1	";
		Map<String,Object> paramM = new HashMap<String,Object>();
		// A null or empty list adds no filter, so passing null for everything lists all mails. For
		// example, senderID [a,b] alone gives "from DBMail where 1=1 and senderId in (:senderId)".
		if(senderID!=null&&senderID.size()>0){
			queryHql += " and	senderId in (:senderId)	";
			paramM.put("senderId",senderID);
		}
		if(receiverID!=null&&receiverID.size()>0){
			queryHql += " and	receiverId in (:receiverId)	";
			paramM.put("receiverId",receiverID);
		}
		// Both date bounds are inclusive and are bound as the strings given.
		if(fromDate!=null){
			queryHql +=" and	genDate>=:fromDate	";
			paramM.put("fromDate",fromDate);
		}
		if(toDate!=null){
			queryHql +=" and	genDate<=:toDate	";
			paramM.put("toDate",toDate);
		}
		List<DBMail> list = PageHelper.executeQuery(getSession(), queryHql, paramM).list();
		return list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvovel.kpi.common.mail.IMailDao#listMailsToBeSend()
	 */
	public List<DBMail> listMailsToBeSend() throws DaoException {
		Criteria crit = this.getSession().createCriteria(getModelClass());
		// An unsent mail is one whose sendDt is null.
		crit.add(Expression.isNull("sendDt"));
		return crit.list();
	}
}
