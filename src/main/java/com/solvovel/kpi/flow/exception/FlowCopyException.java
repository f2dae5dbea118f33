/*
 * FlowException subtype that carries only a message, so flow copy failures can be caught apart
 * from other flow errors.
 */
package com.solvovel.kpi.flow.exception;

import com.solvovel.kpi.flow.FlowException;

/**
 * 流程复制（粘贴、引用至下级）异常
 */
public class FlowCopyException extends FlowException {

	private static final long serialVersionUID = 1L;

	public FlowCopyException(String s) {
		super(s);
	}
}
