/*
 * Gives the loopj parameter class an add method that stores the pair through put.
 */
package com.zenlanor.platformsdk.http;

/**
 * 请求参数，即 loopj 的 {@link com.loopj.android.http.RequestParams}；add 与 put 相同
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public void add(String key, String value) {
		put(key, value);
	}
}
