/*
 * 替身（stand-in）：本类代替GDCN厂商jar包中的com.gdcn.util.ThreeDES，该jar包无法从任何仓库获取。
 * 原类是一个3DES加解密工具；本项目中只有LoginAuthentication使用它，
 * 用来加密/解密登录cookie "UserAccount"中的用户名（setLogonUserInCookies / getUserFromCookies）。
 * 这里用javax.crypto的DESede（ECB/PKCS5Padding）和一个固定的24字节密钥实现，输出为Base64。
 * 与原厂jar的密文不兼容，只保证本程序自己加密的内容能解密。
 */
package com.gdcn.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDES {

	private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

	/** 固定的24字节密钥 */
	private static final byte[] KEY = "SolvovelKpiCookieKey3DES".getBytes(StandardCharsets.US_ASCII);

	private ThreeDES() {
	}

	/**
	 * 3DES加密，返回Base64字符串
	 */
	public static String encrypt3DES(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalStateException("3DES加密失败", e);
		}
	}

	/**
	 * 解密encrypt3DES的结果
	 */
	public static String decrypt3DES(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(value));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("3DES解密失败", e);
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance(ALGORITHM);
		c.init(mode, new SecretKeySpec(KEY, "DESede"));
		return c;
	}
}
