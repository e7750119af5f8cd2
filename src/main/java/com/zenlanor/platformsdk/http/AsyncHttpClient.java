/*
 * Subclass of the loopj client that accepts this package's ResponseHandlerInterface. get and post
 * cast the handler to the loopj type and delegate unchanged.
 */
package com.zenlanor.platformsdk.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 异步HTTP客户端，即 loopj 的 {@link com.loopj.android.http.AsyncHttpClient}，接受本包的响应处理器
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public void get(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		// The cast throws ClassCastException unless the handler also extends
		// AsyncHttpResponseHandler, as BinaryHttpResponseHandler does through its loopj parent.
		super.get(context, url, params, (AsyncHttpResponseHandler) responseHandler);
	}

	public void post(Context context, String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		super.post(context, url, params, (AsyncHttpResponseHandler) responseHandler);
	}
}
