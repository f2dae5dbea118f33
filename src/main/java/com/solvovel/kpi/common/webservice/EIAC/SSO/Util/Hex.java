/*
 * Turns a hex string into bytes, two digits per byte, after removing all whitespace; an odd length
 * or any non-hex digit raises IllegalArgumentException.
 */
package com.solvovel.kpi.common.webservice.EIAC.SSO.Util;

/**
 * 十六进制字符串解码（PSOCryptography用于密钥和IV），忽略空白字符
 */
public class Hex {

	private Hex() {
	}

	public static byte[] decode(String data) {
		String s = data.replaceAll("\\s", "");
		if (s.length() % 2 != 0) {
			throw new IllegalArgumentException("十六进制字符串长度必须为偶数: " + data);
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("非法的十六进制字符串: " + data);
			}
			// For example, "1f" gives hi 1 and lo 15, so the byte is 0x1F; Character.digit accepts
			// upper and lower case.
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
