/*
 * Unchecked exception for flow errors; its four constructors mirror RuntimeException, so callers
 * can pass a message, a cause, both or neither.
 */
package com.solvovel.kpi.flow;

/**
 * 流程异常，非受检异常
 */
public class FlowException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FlowException() {
		super();
	}

	public FlowException(String s) {
		super(s);
	}

	public FlowException(Throwable cause) {
		super(cause);
	}

	public FlowException(String s, Throwable cause) {
		super(s, cause);
	}
}
