/*
 * Unchecked data-access error carrying an optional message and no cause.
 */
package com.solvovel.kpi.base.exception;

/**
 * 数据访问异常
 */
public class DaoException extends BaseException {
	private static final long serialVersionUID = 1L;

	public DaoException() {
		super();
	}

	public DaoException(String s) {
		super(s);
	}
}
