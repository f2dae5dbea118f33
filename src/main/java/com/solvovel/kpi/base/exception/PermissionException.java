/*
 * Exception type raised for permission failures, adding no members.
 */
package com.solvovel.kpi.base.exception;

public class PermissionException extends BaseException {

	private static final long serialVersionUID = 8094446067956276232L;

}
