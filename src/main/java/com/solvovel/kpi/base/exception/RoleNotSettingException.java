package com.solvovel.kpi.base.exception;

/**
 * <p>
 * 当用户的角色没有设置时抛出异常
 * </p>
 */
public class RoleNotSettingException extends BaseException {
	private static final long serialVersionUID = -2255306547485451570L;

	/**
	 * 构造方法
	 */
	public RoleNotSettingException() {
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
	public RoleNotSettingException(String s, Throwable throwable) {
		super(s, throwable);
	}

	/**
	 * 构造方法
	 * 
	 * @param s
	 *            手动设置异常
	 */
	public RoleNotSettingException(String s) {
		super(s);
	}

	/**
	 * 构造方法
	 * 
	 * @param throwable
	 *            异常
	 */
	public RoleNotSettingException(Throwable throwable) {
		super(throwable);
	}

}
