/*
 * Hashes a string's UTF-8 bytes with MD5 and spells the 16 digest bytes as 32 lowercase hex
 * digits; if that throws, the stack trace is printed and the string's decimal hashCode is returned
 * instead.
 */
package com.zenlanor.sdk.utils;

import java.security.MessageDigest;

/**
 * 生成字符串的MD5值（32位小写十六进制）
 */
public class Md5Maker {

	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns a signed byte such as -1 into 255, printed as ff; %02x
				// pads 0x0a to 0a, so every byte gives two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return String.valueOf(str.hashCode());
		}
	}
}
