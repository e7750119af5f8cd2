/*
 * Keeps the headers of each response in a field and forwards the two-argument success callback to
 * a three-argument one that also receives them, so subclasses override onSuccess(int, Header[],
 * String) instead.
 */
package com.loopj.android.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * async-http 1.4.3's handler with the later releases' onSuccess(int, Header[], String): 1.4.3 hands its
 * handlers no response headers, which the gift server's callers read its cookies from.
 */
public class HeaderHttpResponseHandler extends AsyncHttpResponseHandler {

	private Header[] headers;

	@Override
	void sendResponseMessage(HttpResponse response) {
		// The headers are stored before the response is handed to the superclass, so the field
		// already holds them when the success callback reads it.
		headers = response.getAllHeaders();
		super.sendResponseMessage(response);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		onSuccess(statusCode, headers, content);
	}

	public void onSuccess(int statusCode, Header[] headers, String content) {
	}
}
