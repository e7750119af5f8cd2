/*
 * Sends one HTTP request per call through a fresh AsyncHttpClient. get and post send form
 * parameters, while stream posts a prepared string as the body. Each method first checks
 * connectivity and, when offline, calls the handler's onFailure at once with a 9999
 * HttpResponseException instead of sending. Otherwise it copies every entry of the header map onto
 * the client, logs the request and hands it to the client.
 */
package com.telnovel.game.shouyounet;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.L;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;

public class ShouyouWebService {
	
	private static final String TAG = ShouyouWebService.class.getSimpleName();

	public static void get(Context context, String url, HashMap<String, String> headerParams, RequestParams params, AsyncHttpResponseHandler handler) {
		// The check uses MainApplication.context, not the context argument, which is only passed
		// on to the client.
		if (!CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			handler.onFailure(new HttpResponseException(9999, "Network is Forbid 2G/3G,Wifi"), "Network is Forbid 2G/3G,Wifi");
			L.d("没有网络，不请求数据！");
		} else {
			// A new client per call means the headers added here apply to this request only.
			AsyncHttpClient client = new AsyncHttpClient();
			
			// params.toString() is called for the log line, so params must be non-null.
			// headerParams may be null, in which case no headers are added.
			L.d(TAG, "[GET]" + url + "?" + params.toString());
			if (headerParams != null) {
				final Set<Map.Entry<String, String>> entrys = headerParams.entrySet();
				for (Iterator<Map.Entry<String, String>> iter = entrys.iterator(); iter.hasNext();) {
					Map.Entry<String, String> entry = iter.next();
					client.addHeader(entry.getKey(), entry.getValue());
					L.d(TAG, "[HEADER]" + entry.getKey() + " : " + entry.getValue());
				}
			}
			
			client.get(context, url, params, handler);
		}
	}
	
	public static void post(Context context, String url, HashMap<String, String> headerParams, RequestParams params, AsyncHttpResponseHandler handler) {
		if (!CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			handler.onFailure(new HttpResponseException(9999, "Network is Forbid 2G/3G,Wifi"), "Network is Forbid 2G/3G,Wifi");
			L.d("没有网络，不请求数据！");
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			
			L.d(TAG, "[POST]" + url + "?" + params.toString());
			if (headerParams != null) {
				final Set<Map.Entry<String, String>> entrys = headerParams.entrySet();
				for (Iterator<Map.Entry<String, String>> iter = entrys.iterator(); iter.hasNext();) {
					Map.Entry<String, String> entry = iter.next();
					client.addHeader(entry.getKey(), entry.getValue());
					L.d(TAG, "[HEADER]" + entry.getKey() + " : " + entry.getValue());
				}
			}
			
			client.post(context, url, params, handler);
		}
	}
	
	public static void stream(Context context, String url, HashMap<String, String> headerParams, String params, AsyncHttpResponseHandler handler) {
		if (!CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			handler.onFailure(new HttpResponseException(9999, "Network is Forbid 2G/3G,Wifi"), "Network is Forbid 2G/3G,Wifi");
			L.d("没有网络，不请求数据！");
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			
			L.d(TAG, "[STREAM]" + url + "?" + params);
			HttpEntity entity = null;
			// A null or empty body, or one that StringEntity rejects with
			// UnsupportedEncodingException, leaves entity null, and the POST goes out without a
			// body.
			if (!TextUtils.isEmpty(params)) {
				try {
					entity = new StringEntity(params);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (headerParams != null) {
				final Set<Map.Entry<String, String>> entrys = headerParams.entrySet();
				for (Iterator<Map.Entry<String, String>> iter = entrys.iterator(); iter.hasNext();) {
					Map.Entry<String, String> entry = iter.next();
					client.addHeader(entry.getKey(), entry.getValue());
					L.d(TAG, "[HEADER]" + entry.getKey() + " : " + entry.getValue());
				}
			}
			// The string body is always sent with POST, whatever the task type was called.
			client.post(context, url, entity, null, handler);
		}
	}
}
