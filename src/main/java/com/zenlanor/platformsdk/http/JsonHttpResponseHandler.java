/*
 * Turns the loopj string callbacks into typed ones. A successful body that parses as a JSON object
 * goes to the JSONObject overload. Any other body, such as an array, a number, invalid text or
 * null, goes to the String overload. A failure goes to the four-argument onFailure together with
 * any JSON object found in the error body. The three typed callbacks are empty, so a subclass
 * overrides only the ones it needs.
 */
package com.zenlanor.platformsdk.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 把响应正文解析为 JSONObject 的处理器。正文是 JSON 对象时回调 onSuccess(int, Header[], JSONObject)，
 * 否则回调 onSuccess(int, Header[], String)；请求失败时回调 onFailure，状态码在没有响应时为 0。
 * loopj 1.4.3 不向处理器交出响应头，headers 为 null
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler implements ResponseHandlerInterface {

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	public void onSuccess(int statusCode, Header[] headers, String responseString) {
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Object json = parse(content);
		if (json instanceof JSONObject) {
			onSuccess(statusCode, null, (JSONObject) json);
		} else {
			onSuccess(statusCode, null, content);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Only an HttpResponseException carries an HTTP status, so timeouts and I/O errors report
		// 0.
		int statusCode = error instanceof HttpResponseException ? ((HttpResponseException) error).getStatusCode() : 0;
		Object json = parse(content);
		onFailure(statusCode, null, error, json instanceof JSONObject ? (JSONObject) json : null);
	}

	private static Object parse(String content) {
		if (content == null) {
			return null;
		}
		try {
			// nextValue returns the first JSON value, so "[1]" yields a JSONArray, which both
			// callers treat as not an object; a parse error becomes null.
			return new JSONTokener(content.trim()).nextValue();
		} catch (Exception e) {
			return null;
		}
	}
}
