/*
 * Builds primary keys from random UUIDs with the dashes stripped, leaving 32 hex characters.
 */
package com.solvovel.kpi.util;

import java.util.UUID;

/**
 * 主键生成工具类
 */
public class IDUtils {

	/**
	 * 32位十六进制UUID
	 */
	public static String UUIDHex() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
