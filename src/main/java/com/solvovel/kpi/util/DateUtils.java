/*
 * Formats dates to fixed patterns and parses strings back, choosing the parse pattern by the
 * length of the string. It also does month, quarter and period arithmetic with Calendar in the
 * default time zone and locale.
 */
package com.solvovel.kpi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	public static Date getCurrentDate() {
		return new Date();
	}

	public static String formatDate(Date date, String pattern) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. A null
		// date gives an empty string.
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	private static Date parseDate(String s, String pattern) {
		// Blank input returns null. Text that does not match the pattern throws
		// IllegalArgumentException wrapping the ParseException.
		if (StringUtils.isEmpty(s)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(s.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** yyyy-MM-dd */
	public static String dateToString10(Date date) {
		return formatDate(date, "yyyy-MM-dd");
	}

	/** yyyyMMdd */
	public static String dateToString8(Date date) {
		return formatDate(date, "yyyyMMdd");
	}

	/** yyyy-MM-dd HH:mm */
	public static String dateToString16(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String dateToString18(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	public static String currentDateToString18() {
		return dateToString18(getCurrentDate());
	}

	public static Date string10ToDate(String s) {
		// The single-letter fields accept months and days both with and without leading zeros.
		return parseDate(s, "yyyy-M-d");
	}

	public static Date string16ToDate(String s) {
		return parseDate(s, "yyyy-M-d H:m");
	}

	public static Date string18ToDate(String s) {
		return parseDate(s, "yyyy-M-d H:m:s");
	}

	/**
	 * 按长度识别日期或日期时间
	 */
	public static Date stringToDate(String s) {
		// A trimmed length over 16 means seconds are present, 11 to 16 means hours and minutes,
		// and anything else, null included, goes to the date-only parser. A 19-character value
		// takes the first branch and a 16-character value the second.
		if (s != null && s.trim().length() > 10) {
			return s.trim().length() > 16 ? string18ToDate(s) : string16ToDate(s);
		}
		return string10ToDate(s);
	}

	/**
	 * 当月最后一天
	 */
	public static int getLastDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 季度(1-4)，日期为空时取当前
	 */
	public static int getQuarter(Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		// MONTH is zero-based, so indexes 0 to 2 give quarter 1 and 9 to 11 give quarter 4. Index
		// 7 gives 7/3+1 = 3.
		return c.get(Calendar.MONTH) / 3 + 1;
	}

	public static Date getAddDate(int field, int amount) {
		return getAddDate(getCurrentDate(), field, amount);
	}

	public static Date getAddDate(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return c.getTime();
	}

	/**
	 * 按批次周期(1月,2季,4年)加一个周期
	 */
	public static Date addCycleDate(Date date, int batchType) {
		// Type 1 adds one month and type 2 adds three months. Every other value, 4 included, adds
		// one year.
		switch (batchType) {
		case 1:
			return getAddDate(date, Calendar.MONTH, 1);
		case 2:
			return getAddDate(date, Calendar.MONTH, 3);
		default:
			return getAddDate(date, Calendar.YEAR, 1);
		}
	}
}
