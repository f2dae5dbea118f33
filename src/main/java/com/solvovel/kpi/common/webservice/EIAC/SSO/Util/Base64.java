/*
 * Thin Base64 helpers that hand the work to java.util.Base64: encoding uses the basic encoder, and
 * both decode methods use the MIME decoder.
 */
package com.solvovel.kpi.common.webservice.EIAC.SSO.Util;

/**
 * Base64编码/解码（PSOCryptography使用），交给JDK的java.util.Base64完成
 * 解码时忽略换行等非Base64字符
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * The output has no line separators or wrapping.
	 */
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}

	public static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
