/*
 * Unchecked exception for a bad parameter, built only from a message.
 */
package com.solvovel.kpi.base.exception;

/**
 * 参数异常
 */
public class ParameterException extends BaseException {
	private static final long serialVersionUID = 1L;

	public ParameterException(String s) {
		super(s);
	}
}
