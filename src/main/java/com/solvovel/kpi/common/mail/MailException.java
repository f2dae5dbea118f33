/*
 * Checked exception for a failed send, so, unlike the BaseException family, callers must catch or
 * declare it.
 */
package com.solvovel.kpi.common.mail;

/**
 * 邮件发送失败
 */
public class MailException extends Exception {

	private static final long serialVersionUID = -2741958253471160113L;

	public MailException(String message) {
		super(message);
	}
}
