/*
 * Lazily builds one DefaultHttpClient over a pooling connection manager, so concurrent downloads
 * share it, and returns that same instance to every caller.
 */
package com.zenlanor.platformsdk.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 全局共用的线程安全 HttpClient（下载验证码、头像等二进制数据）
 */
public class CustomerHttpClient {

	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private static HttpClient customerHttpClient;

	/**
	 * Synchronized so that two threads calling it first cannot each build a client.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (customerHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			customerHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
		}
		return customerHttpClient;
	}
}
