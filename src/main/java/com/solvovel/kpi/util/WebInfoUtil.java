/*
 * Returns the request's remote address as the client IP, ignoring forwarding headers.
 */
package com.solvovel.kpi.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求信息工具类
 */
public class WebInfoUtil {

	/**
	 * 客户端IP
	 */
	public static String getIp(HttpServletRequest request) {
		return request.getRemoteAddr();
	}
}
