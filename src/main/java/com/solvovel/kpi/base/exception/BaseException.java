/*
 * Unchecked root of the system's exceptions: subclasses need no throws clause, and all four
 * constructors pass straight to RuntimeException.
 */
package com.solvovel.kpi.base.exception;

/**
 * 系统异常的父类，非受检异常
 */
public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String s) {
		super(s);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}

	public BaseException(String s, Throwable throwable) {
		super(s, throwable);
	}
}
