package com.solvovel.kpi.base.exception;

public class ExpiredUserException extends BaseException {
	private static final long serialVersionUID = 2572827434219599889L;

	/**
	 * 构造方法
	 */
	public ExpiredUserException() {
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
	public ExpiredUserException(String s, Throwable throwable) {
		super(s, throwable);
	}

	/**
	 * 构造方法
	 * 
	 * @param s
	 *            手动设置异常
	 */
	public ExpiredUserException(String s) {
		super(s);
	}

	/**
	 * 构造方法
	 * 
	 * @param throwable
	 *            异常
	 */
	public ExpiredUserException(Throwable throwable) {
		super(throwable);
	}
}
