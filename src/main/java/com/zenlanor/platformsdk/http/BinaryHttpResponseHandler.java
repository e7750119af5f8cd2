/*
 * Adapts the loopj binary handler to a status-code style. The overridden loopj callbacks forward
 * to the four-argument onSuccess and onFailure, which are empty here, so a subclass must override
 * them to see any result.
 */
package com.zenlanor.platformsdk.http;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

/**
 * 二进制响应（图片）的处理器，即 loopj 的 {@link com.loopj.android.http.BinaryHttpResponseHandler}，
 * 回调带状态码；loopj 1.4.3 不向处理器交出响应头，headers 为 null
 */
public class BinaryHttpResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler implements ResponseHandlerInterface {

	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
	}

	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, byte[] binaryData) {
		// Headers are always passed as null here, so overrides must not read them.
		onSuccess(statusCode, null, binaryData);
	}

	@Override
	public void onFailure(Throwable error, byte[] binaryData) {
		// Example: a 404 arrives as an HttpResponseException and gives status 404; an error that
		// is not an HttpResponseException gives 0.
		int statusCode = error instanceof HttpResponseException ? ((HttpResponseException) error).getStatusCode() : 0;
		onFailure(statusCode, null, binaryData, error);
	}
}
