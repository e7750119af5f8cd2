/*
 * Performs one blocking GET with java.net and returns the body as trimmed UTF-8 text, so it must
 * not run on Android's main thread.
 */
package com.zenlanor.platformsdk.utils;

import com.zenlanor.platformsdk.PassportLib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步GET请求支付服务器，返回响应正文；非200的响应抛出异常
 */
public class HttpsManager {

	public String getHttps(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// PassportLib.timeout is in milliseconds and bounds both connecting and each read.
		conn.setConnectTimeout(PassportLib.timeout);
		conn.setReadTimeout(PassportLib.timeout);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("服务器异常" + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The body is read in 4 KB chunks into memory and decoded only once at the end, so
			// multibyte characters are never split across chunks.
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8").trim();
		} finally {
			// disconnect runs even when the status check throws.
			conn.disconnect();
		}
	}
}
