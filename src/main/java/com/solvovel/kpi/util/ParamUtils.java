/*
 * Reads HTTP request parameters, turning blank values into null or a default and parsing numbers
 * leniently. Every single-value getter goes through getParameter, so all of them trim input and
 * treat whitespace-only values as absent.
 */
package com.solvovel.kpi.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求参数工具类
 */
public class ParamUtils {

	/**
	 * 取参数，空值返回null
	 */
	public static String getParameter(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		// StringUtils.isEmpty counts "  " as missing; a value that is present comes back trimmed.
		return StringUtils.isEmpty(value) ? null : value.trim();
	}

	/**
	 * 取参数，空值返回默认值
	 */
	public static String getParameter(HttpServletRequest request, String name, String def) {
		String value = getParameter(request, name);
		return value == null ? def : value;
	}

	public static String getDefaultStringValue(HttpServletRequest request, String name, String def) {
		return getParameter(request, name, def);
	}

	public static int getIntParameter(HttpServletRequest request, String name, int def) {
		return toInt(getParameter(request, name), def);
	}

	public static boolean getBooleanParameter(HttpServletRequest request, String name) {
		// A missing parameter reads as false; otherwise the StringUtils.toBoolean rules apply.
		return StringUtils.toBoolean(getParameter(request, name), false);
	}

	/**
	 * 取多值参数，没有时返回空数组
	 */
	public static String[] getParameters(HttpServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		// getParameterValues returns null when the parameter is absent, and the empty array lets
		// callers loop without a check.
		return values == null ? new String[0] : values;
	}

	public static int[] getIntParameters(HttpServletRequest request, String name, int def) {
		String[] values = getParameters(request, name);
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			// Each value that fails to parse becomes def on its own, so ["3", "x"] with def 0
			// gives [3, 0].
			result[i] = toInt(values[i], def);
		}
		return result;
	}

	/**
	 * 取以prefix开头的所有参数，键为参数全名
	 */
	public static Map<String, String> getParametersStartWith(HttpServletRequest request, String prefix) {
		Map<String, String> map = new HashMap<String, String>();
		Enumeration<?> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			if (name.startsWith(prefix)) {
				// Keeps only the first value of a multi-valued parameter, and the values are not
				// trimmed here.
				map.put(name, request.getParameter(name));
			}
		}
		return map;
	}

	private static int toInt(String value, int def) {
		try {
			// Parses after trimming. Null, non-numeric input or values outside int range fall back
			// to def.
			return value == null ? def : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
