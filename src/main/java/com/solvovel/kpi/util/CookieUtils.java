/*
 * Reads a named cookie from a request and writes a cookie for the whole site to a response.
 */
package com.solvovel.kpi.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie工具类
 */
public class CookieUtils {

	public static Cookie getCookie(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		// getCookies may return null; the loop guard covers that case and the method returns null.
		// The first cookie with a matching name wins.
		for (int i = 0; cookies != null && i < cookies.length; i++) {
			if (cookies[i].getName().equals(name)) {
				return cookies[i];
			}
		}
		return null;
	}

	public static void setCookie(HttpServletResponse response, String name, String value, int maxAge) {
		Cookie cookie = new Cookie(name, value);
		cookie.setMaxAge(maxAge);
		// Path "/" sends the cookie with every path on the host.
		cookie.setPath("/");
		response.addCookie(cookie);
	}
}
