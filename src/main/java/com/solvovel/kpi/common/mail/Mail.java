/*
 * Plain carrier for one outgoing message: a main recipient, optional copy recipients, sender,
 * subject, body and send date. Empty fields are kept as they are here, because no default is
 * filled in inside this class.
 */
package com.solvovel.kpi.common.mail;

import java.util.Date;

/**
 * 待发送的邮件（MailSender.sendMail 的参数）
 */
public class Mail {

	/**
	 * 收件人地址
	 */
	private String toAddress;

	/**
	 * 抄送地址
	 */
	private String[] ccAddress;

	/**
	 * 发件人地址，为空时使用 mail.properties 的 default.mail.from
	 */
	private String fromAddress;

	/**
	 * 主题，为空时使用 mail.properties 的 default.mail.subject
	 */
	private String subject;

	/**
	 * 正文
	 */
	private String body;

	/**
	 * 发送日期，为空时取当前时间
	 */
	private Date sendDate;

	public Mail() {
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	/**
	 * The array is returned and stored by reference, so later changes a caller makes to it show up
	 * in this mail.
	 */
	public String[] getCcAddress() {
		return ccAddress;
	}

	public void setCcAddress(String[] ccAddress) {
		this.ccAddress = ccAddress;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}
}
