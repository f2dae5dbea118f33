/*
 * Null-tolerant string helpers: blank checks, null-to-empty conversion, boolean and list
 * conversion, building SQL IN lists, and UTF-8 Base64.
 */
package com.solvovel.kpi.util;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * 字符串是否为空(null或空串)
	 */
	public static boolean isEmpty(String s) {
		// Whitespace-only strings count as empty, which ParamUtils relies on to treat blank
		// parameters as missing.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * 空值转换为空串
	 */
	public static String isBlank(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 空值转换为空串
	 */
	public static String isNull(String s) {
		return isBlank(s);
	}

	public static boolean isNumeric(String s) {
		// Accepts one or more ASCII digits only, so signs, decimal points and the empty string are
		// rejected.
		return s != null && s.matches("\\d+");
	}

	/**
	 * 字符串转为布尔值: 1/y/yes/true/on 为真
	 */
	public static boolean toBoolean(String s, boolean def) {
		if (isEmpty(s)) {
			return def;
		}
		s = s.trim();
		// Blank input returns def, but any other text outside the list returns false whatever def
		// is.
		return "1".equals(s) || "y".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s)
				|| "true".equalsIgnoreCase(s) || "on".equalsIgnoreCase(s);
	}

	public static List<String> arrayToList(String[] array) {
		List<String> list = new ArrayList<String>();
		if (array != null) {
			for (String s : array) {
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * 整数数组转为逗号分隔的字符串
	 */
	public static String arrayToString(int[] array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; array != null && i < array.length; i++) {
			sb.append(i > 0 ? "," : "").append(array[i]);
		}
		return sb.toString();
	}

	/**
	 * 组成SQL的in条件: 'a','b'
	 */
	public static String compSQL(String[] ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; ids != null && i < ids.length; i++) {
			// Each id is wrapped in single quotes with inner quotes doubled, so a'b becomes
			// 'a''b'. A null array gives an empty string.
			sb.append(i > 0 ? "," : "").append("'").append(ids[i].replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	public static String encodeBase64(String s) {
		try {
			return Base64.getEncoder().encodeToString(s.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decodeBase64(String s) {
		try {
			// The MIME decoder ignores line breaks and other characters outside the Base64
			// alphabet, so wrapped input still decodes.
			return new String(Base64.getMimeDecoder().decode(s), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
