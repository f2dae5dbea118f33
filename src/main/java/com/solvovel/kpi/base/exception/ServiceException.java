/*
 * Unchecked business exception built either from a message or by wrapping another throwable.
 */
package com.solvovel.kpi.base.exception;

/**
 * 业务异常
 */
public class ServiceException extends BaseException {
	private static final long serialVersionUID = 1L;

	public ServiceException(String s) {
		super(s);
	}

	public ServiceException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * 给用户的提示信息
	 */
	public String getTip() {
		// When a cause is wrapped, the cause's own message is returned, because getMessage here
		// would hold cause.toString() with the class name in front.
		return getCause() == null ? getMessage() : getCause().getMessage();
	}
}
