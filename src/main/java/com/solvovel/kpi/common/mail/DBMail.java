/*
 * Database record for a queued internal mail, holding sender, receiver, generation time and send
 * time. toMail turns it into a Mail for sending and copies only the receiver address, title and
 * content. Sender details, receiver name and both dates stay on this record.
 */
package com.solvovel.kpi.common.mail;

import com.solvovel.kpi.base.BaseVO;

import java.util.Date;

/**
 * 保存在数据库中的内部邮件，由 MailScanner 定时发送
 */
public class DBMail extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	private String id;

	/**
	 * 生成时间
	 */
	private Date genDate;

	/**
	 * 邮件标题
	 */
	private String mailTitle;

	/**
	 * 邮件内容
	 */
	private String mailContent;

	/**
	 * 发件人ID
	 */
	private String senderId;

	/**
	 * 发件人姓名
	 */
	private String senderName;

	/**
	 * 收件人ID
	 */
	private String receiverId;

	/**
	 * 收件人邮箱
	 */
	private String receiverMail;

	/**
	 * 收件人姓名
	 */
	private String receiverName;

	/**
	 * 发送时间，为空表示尚未发送（MailScanner 据此扫描）
	 */
	private Date sendDt;

	public DBMail() {
	}

	/**
	 * 转换为可发送的邮件：收件人为 receiverMail，发件人和发送时间使用默认值
	 */
	public Mail toMail() {
		// The resulting Mail keeps fromAddress, ccAddress and sendDate null. senderId, senderName,
		// receiverId and receiverName are not carried into it at all.
		Mail mail = new Mail();
		mail.setToAddress(receiverMail);
		mail.setSubject(mailTitle);
		mail.setBody(mailContent);
		return mail;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public Date getGenDate() {
		return genDate;
	}

	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}

	public String getMailTitle() {
		return mailTitle;
	}

	public void setMailTitle(String mailTitle) {
		this.mailTitle = mailTitle;
	}

	public String getMailContent() {
		return mailContent;
	}

	public void setMailContent(String mailContent) {
		this.mailContent = mailContent;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverMail() {
		return receiverMail;
	}

	public void setReceiverMail(String receiverMail) {
		this.receiverMail = receiverMail;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	/**
	 * toMail never reads or changes this field; it holds only what was set through setSendDt.
	 */
	public Date getSendDt() {
		return sendDt;
	}

	public void setSendDt(Date sendDt) {
		this.sendDt = sendDt;
	}
}
