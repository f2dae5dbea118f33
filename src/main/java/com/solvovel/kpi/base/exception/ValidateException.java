package com.solvovel.kpi.base.exception;

import com.solvovel.kpi.system.message.UIRespose;

public class ValidateException extends BaseException {
	private static final long serialVersionUID = 8380944044426094457L;

	/**
	 * 构造方法
	 */
	public ValidateException() {
		super();
	}

	/**
	 * 构造方法
	 * 
	 * @param s
	 *            手动设置异常
	 * @param throwable
	 *            异常
	 */
	public ValidateException(String s, Throwable throwable) {
		super(s, throwable);
		UIRespose.addMessage(throwable.getMessage());
	}

	/**
	 * 构造方法
	 * 
	 * @param throwable
	 *            异常
	 */
	public ValidateException(Throwable throwable) {
		super(throwable);
		UIRespose.addMessage(throwable.getMessage());
	}

	/**
	 * 构造方法
	 * 
	 * @param s
	 *            手动设置异常
	 */
	public ValidateException(String s) {
		super(s);
		UIRespose.addMessage(s);
	}

}
