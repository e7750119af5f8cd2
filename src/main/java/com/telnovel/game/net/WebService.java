/*
 * Sends HTTP GET and POST requests through the AsyncHttpClient library and reports every outcome
 * to the caller's AsyncHttpResponseHandler. The two-argument requestGet creates a new client on
 * each call. request, requestPost and the three-argument requestGet share one lazily built client
 * that carries JSON content headers, the c/k/v/i headers, a User-Agent and a 15-second timeout.
 * Every path checks connectivity first and reports an offline device through onFailure.
 */
package com.telnovel.game.net;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.TestUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;

/**
 * 网络请求统一接口
 * </p>
 * 暂支持get/post请求方式
 */
public class WebService {

	// 网络请求的数据类型
	private static final String CONTENTTYPE = "application/json";
	// 网络请求的超时时间
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Built once by getInstence and reused by request for every GET and POST. Its c and k headers
	 * are computed only when the client is created, so later requests resend those same values.
	 */
	private static AsyncHttpClient sHttpClient;

	/***
	 * get方式请求数据
	 * 
	 * @param url
	 *            请求的app地址
	 */
	public static void requestGet(String url, AsyncHttpResponseHandler responseHandler) {
		// When offline, the handler's onFailure is called directly on the caller's thread with
		// status 9999, and no request is sent.
		if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
			// A fresh client separate from sHttpClient, so it carries only the v2 header and a
			// 45-second timeout, not the JSON or c/k/v/i headers.
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("v2", PhoneUtils.getCurrentAppVersionName(MainApplication.context));
			client.setTimeout(45 * 1000);
			client.get(url, responseHandler);
		} else {
			L.d("Network not available, send fail message to response the request: " + url);
			responseHandler.onFailure(new HttpResponseException(9999,"Network is Forbid 2G/3G,Wifi"),"Network is Forbid 2G/3G,Wifi");
		}
	}


	/**
	 * 创建httpclient 并且给httpclient 添加RASHeader //返回给调用者的时候就已经是已经设置了Header 的
	 * httpclient. 添加Header失败时返回null
	 */
	public static synchronized AsyncHttpClient getInstence() {
		// The method is synchronized, so two threads cannot both find null here and build two
		// clients.
		if (sHttpClient == null) {
			sHttpClient = new AsyncHttpClient();
			//这些头内容必须设置
			sHttpClient.addHeader("Accept", CONTENTTYPE);
			sHttpClient.addHeader("Content-Type", CONTENTTYPE);
			//设置RSA key
			try {
				addHttpClientRASHead(sHttpClient);
			} catch (Exception e) {
				// Clearing the field lets the next call try header creation again instead of
				// keeping a client without c/k. Callers must handle the null return, as request
				// does.
				sHttpClient = null;
				return null;
			}
			//设置User-Agent
			sHttpClient.setUserAgent(PhoneUtils.getDeviceUA(MainApplication.context));
			sHttpClient.setTimeout(TIMEOUT);
		}
		return sHttpClient;
	}

	/***
	 * 为httpClient添加c/k/v/i请求头
	 * 
	 * @param httpClient
	 *            需要添加请求头的httpClient，c或k为空时抛出异常
	 */
	private static void addHttpClientRASHead(AsyncHttpClient httpClient)
			throws Exception {
		String flag = MainApplication.IMEI;
		String currentTime = String.valueOf(System.currentTimeMillis());
		// Keeps the last 8 digits of the millisecond clock; a 13-digit time ending in 12345678
		// gives "12345678". The value is passed to desEncode and also starts k's plaintext.
		String random8Num = currentTime.substring(
				currentTime.length() - 8, currentTime.length());
		// DES 加密
		String c = SecurityUtil.desEncode(flag, random8Num);
		// md5 加密 取前16位
		String number16 = SecurityUtil.encryptMD5(flag).substring(0, 16);
		StringBuffer sb = new StringBuffer();
		// k's plaintext is the 8 digits followed by 16 characters of encryptMD5's result, 24
		// characters in all.
		sb.append(random8Num + number16);
		// RSA加密
		String k = SecurityUtil
				.rsaEncode(
						sb.toString(),
						"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJz/J1OgkpF3ONcB7kHcWoJzqVMNs/cc\raao79tPodAGXlN/K2jub2rliZnjIKxSIuAcM4PK4HpznXRPpNGjHplECAwEAAQ==\r");
		String ua = PhoneUtils.getDeviceUA(MainApplication.context);

		httpClient.addHeader("c", c.trim());
		// The newlines are stripped because an HTTP header value cannot contain line breaks.
		httpClient.addHeader("k", k.trim().replace("\n", "")); //注意要去掉换行符
		httpClient.addHeader("v", "3.0");
		httpClient.addHeader("i", ua);

		L.d("GameClient", "Init request header, "
				+ "V: 3.0" + "\n" + "i:" + ua);

		// This check runs after the headers are added. The throw makes getInstence discard the
		// whole client, so those headers are never sent.
		if (TextUtils.isEmpty(c) || TextUtils.isEmpty(k)) {
			throw new Exception();
		}
	}

	/**
	 * @param url  url 地址
	 * @param postString 请求体的String数据
	 * @param rspHandler
	 * @param requestMethod 1为GET ,2为POST
	 * <p>
	 */
	public static void request(String url, String postString, AsyncHttpResponseHandler rspHandler,int requestMethod) {
		// 如果网络不可用，提示用户设置网络。如果网络可用，则请求网络数据
		if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {

			try {
				//1.获取httpClient
				AsyncHttpClient httpClient = getInstence();
				// This is only null when c/k creation failed; the handler is told, and nothing is
				// sent.
				if (httpClient == null) {
					rspHandler.onFailure(new Throwable("c/k错误"), "c/k错误,或者为 空");
					return ;
				}
				//2.将postString 封装成Entity
				HttpEntity entity = null;
				if (!TextUtils.isEmpty(postString)) {
					// When postString is null or empty, entity stays null and a POST goes out with
					// no body.
					entity = new StringEntity(postString, CONTENTTYPE, "UTF-8");
				}

				//3. 根据请求方式,如果是GET,那么使用client唯一的get方法,
				//3.1 get的主体没有意义,body 没有意义
				if(requestMethod == 1){
					// sHttpClient is the object getInstence just returned. postString is ignored
					// for GET. A requestMethod other than 1 or 2 sends nothing and calls no
					// handler method.
					sHttpClient.get(url, rspHandler);
				}else if(requestMethod == 2){
					//3.2 如果是POST,那么使用client唯一的post方法,
					// 第一个参数是Context,这里传入null
					sHttpClient.post(null, url, entity, CONTENTTYPE, rspHandler);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Only StringEntity's encoding failure is caught here; the handler gets it as a
				// failure.
				rspHandler.onFailure(new Throwable("对Entity转换字符串失败"),"entity utf-8 UnsupportedEncodingException");
				return ;
			}
		} else {
			rspHandler.onFailure(new HttpResponseException(9999,"Network is Forbid 2G/3G,Wifi"),"Network is Forbid 2G/3G,Wifi");
			TestUtils.logE("没有网络，不请求数据！");
		}
	}


	/***
	 * post方式请求数据
	 * 
	 * @param requestURL
	 *            请求的url地址
	 * @param postString
	 *            发送的post数据，json
	 * @param rspHandler
	 *            网络请求回调
	 */
	public static void requestPost(String requestURL, String postString, AsyncHttpResponseHandler rspHandler) {
		// Method code 2 selects the POST branch of request.
		request(requestURL,postString,rspHandler,2);
	}

	/***
	 * get方式请求数据
	 * 
	 * @param requestURL
	 *            请求的url地址
	 * @param postString
	 *            请求体数据(get请求不发送)
	 * @param rspHandler
	 *            网络请求回调
	 */
	public static void requestGet(String requestURL, String postString, AsyncHttpResponseHandler rspHandler) {
		// Method code 1 selects the GET branch of request, so postString is never sent.
		request(requestURL,postString,rspHandler,1);
	}

}
