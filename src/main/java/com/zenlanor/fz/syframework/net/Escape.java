/*
 * Builds the escaped form in one pass over UTF-16 chars; null gives an empty string, and each half
 * of a surrogate pair is written as its own %u unit.
 */
package com.zenlanor.fz.syframework.net;

/**
 * Cookie值的转义，与javascript的escape相同：字母、数字和 @*_+-./ 原样保留，其余字符写作 %XX 或 %uXXXX。
 */
public class Escape {

	private static final String KEEP = "@*_+-./";

	public static String escape(String src) {
		if (src == null) {
			return "";
		}
		// Capacity suits three output chars per input char; %u escapes take six, and the builder
		// grows for them.
		StringBuilder sb = new StringBuilder(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || KEEP.indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%');
				// Pads to two hex digits; a newline (10) becomes %0A and a space becomes %20.
				if (c < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(c).toUpperCase());
			} else {
				sb.append("%u");
				String hex = Integer.toHexString(c).toUpperCase();
				// Pads on the left to four digits; char 0x100 becomes %u0100.
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
