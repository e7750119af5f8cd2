/*
 * A null body gives null; an unsupported charset name makes the String constructor throw, and
 * parse passes that on.
 */
package com.zenlanor.fz.syframework.parser;

/**
 * 把返回的字节按编码解成字符串，编码为空时用utf-8。
 */
public class StringParser extends Parser<byte[], String> {

	@Override
	public String parse(byte[] body, String charset) throws Exception {
		if (body == null) {
			return null;
		}
		return new String(body, (charset == null || charset.length() == 0) ? "utf-8" : charset);
	}
}
