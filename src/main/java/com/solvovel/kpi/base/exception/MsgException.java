/*
 * Unchecked exception whose only content is the message text to show.
 */
package com.solvovel.kpi.base.exception;

/**
 * 提示信息异常
 */
public class MsgException extends BaseException {
	private static final long serialVersionUID = 1L;

	public MsgException(String s) {
		super(s);
	}
}
