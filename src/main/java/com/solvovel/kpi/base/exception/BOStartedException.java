package com.solvovel.kpi.base.exception;

/**
 * <p>
 * 当BO开始运行时,设置修改BO时抛出异常
 * </p>
 */
public class BOStartedException extends BaseException {
	private static final long serialVersionUID = 661472224065027258L;

	/**
	 * 构造方法
	 */
	public BOStartedException() {
		super();
	}

	/**
	 * 构造方法
	 * 
	 * @param s
	 *            手动设置异常信息
	 * @param throwable
	 *            异常
	 */
	public BOStartedException(String s, Throwable throwable) {
		super(s, throwable);
	}

	/**
	 * 构造方法
	 * 
	 * @param s
	 *            手动设置异常信息
	 */
	public BOStartedException(String s) {
		super(s);
	}

	/**
	 * 构造方法
	 * 
	 * @param throwable
	 *            异常
	 */
	public BOStartedException(Throwable throwable) {
		super(throwable);
	}
}
