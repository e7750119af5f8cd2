/*
 * Builds JSON request bodies and checks connectivity. getNetParams wraps the parameter map as
 * {"input": {...}} and encodes it with GlobalConstant.DEFAULT_CHARSET, and hasNetwork asks the
 * ConnectivityManager for the active network.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 网络工具：请求体为{"input":参数}的JSON
 */
public class NetUtilTools {

	public static String contentType = "application/json";

	public static HttpEntity getNetParams(Map<String, Object> params) {
		// A map holding id 5 becomes the body {"input":{"id":5}}.
		String paramsString = "{\"input\":" + new JSONObject(params).toString() + "}";
		try {
			return new ByteArrayEntity(paramsString.getBytes(GlobalConstant.DEFAULT_CHARSET));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An unsupported charset name gives a null entity, which callers must handle.
			return null;
		}
	}

	public static NetworkInfo getActivtNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both give null, and hasNetwork
		// treats either as offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean hasNetwork(Context context) {
		NetworkInfo info = getActivtNetwork(context);
		return info != null && info.isConnected();
	}
}
