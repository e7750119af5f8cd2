/*
 * Sends a POST whose body is a JSON object and reads the reply into memory. setData puts each key
 * and value into mJsonObject, and getParamString turns it into the body text. send opens the
 * connection from the parent class and sets fixed and caller-supplied headers. It then writes the
 * body, requires HTTP 200, and reads the stream in 1 KB chunks while reporting progress. Finally
 * it hands the bytes to setResult. On any failure the exception is logged and send returns false.
 */
package com.zenlanor.fz.syframework.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPost2 extends HttpPost {

	private  final static String TAG = "HttpPost2";
	/**
	 * Collects every setData pair until send serializes it through getParamString; repeated keys
	 * replace earlier values.
	 */
	private JSONObject mJsonObject;

	public HttpPost2(Context context) {
		super(context);
		mJsonObject = new JSONObject();
	}

	@Override
	public void setData(String key, Object data) {
		try {
			// Values are stored as strings, so 5 becomes "5" and a null object becomes "null" in
			// the body.
			mJsonObject.put(key, String.valueOf(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getParamString() throws Exception {
		return mJsonObject.toString();
	}

	@Override
	public boolean send() {

		boolean success = false;
		int statusCode = 0;
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		try {
			String sUrl = getUrl();
			if (TextUtils.isEmpty(sUrl)) {
				throw new Exception("URL not set");
			}

			Logger.d(TAG, getId() + ", url: " + sUrl);
			URL url = new URL(sUrl);
			mConn = getConnect(mContext, url);
			checkCacnelStatus();
			mConn.setRequestProperty("User-Agent", SYConfig.USER_AGENT);
			mConn.setRequestProperty("i", SYConfig.USER_AGENT);
			mConn.setRequestProperty("v", "2.0");
			mConn.setRequestMethod("POST");
			mConn.setRequestProperty("Content-Type", "application/json");
			mConn.setRequestProperty("Accept-Encoding", "gzip"); // 接收压缩数据包
			mConn.setConnectTimeout(getConnectTimeout()); // 连接
			mConn.setReadTimeout(getPostDataTimeout()); // 读取
			mConn.setDoOutput(true);
			mConn.setDoInput(true);
			
			// These are applied after the default headers, and setRequestProperty replaces
			// existing values, so a caller's Content-Type overrides application/json.
			HashMap<String, String> headers = getRequestHeader();
			if (headers != null) {
				Iterator<Map.Entry<String, String>> inerator = headers 
						.entrySet().iterator();
				while (inerator.hasNext()) {
					Map.Entry<String, String> entry = inerator.next();
					mConn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			
			for (Map.Entry<String, List<String>> entry : mConn.getRequestProperties().entrySet()) {
				Log.i("Header", entry.getKey()+" : "+entry.getValue().get(0));
			}


			checkCacnelStatus();
			Date requestStartTime = new Date();
			// requestStart is taken just before connect and pairs with requestEnd, which is set
			// after the last byte is read.
			requestStart = requestStartTime.getTime();
			mConn.connect();
			checkCacnelStatus();

			DataOutputStream ds = new DataOutputStream(mConn.getOutputStream());
			String data = getParamString();

			if (data != null) {
				Logger.d(TAG, getId() + " :post data: " + data);
				// The body is encoded as UTF-8 regardless of any request charset setting.
				StringEntity stringEntity = new StringEntity(data, "UTF-8");
				stringEntity.writeTo(ds);
			}
			ds.flush();
			ds.close();

			checkCacnelStatus();
			statusCode = mConn.getResponseCode();
			mHttpStatus = statusCode;
			// Any status other than 200, including 204 or 304, becomes a SocketException, is
			// logged below, and send returns false.
			if (statusCode != HttpStatus.SC_OK) {
				Logger.d(TAG, "http status is not 200 ["
						+ statusCode + "]");
				throw new SocketException("http status is not 200"
						+ " [" + statusCode + "]");
			} else {

				// For a WML reply the connection is dropped and send recurses with tryCount one
				// higher. Once tryCount reaches getTryLimit(), the WML body is read as a normal
				// response.
				if (mConn.getContentType().contains("text/vnd.wap.wml")
						&& tryCount < getTryLimit()) {
					mConn.disconnect();
					mConn = null;
					tryCount++;
					return send();
				}

				is = mConn.getInputStream();
				// This may be -1 when the server sends no length, and it is passed to the listener
				// unchanged.
				int size = mConn.getContentLength();
				byte[] data1 = new byte[1024];
				int length;
				int total = 0;
				bos = new ByteArrayOutputStream(1 * 1024);
				// Reading stops at end of stream or when checkCacnelStatus returns true; either
				// way, the bytes gathered so far still reach setResult.
				while (!checkCacnelStatus()) {
					length = is.read(data1);
					if (length != -1) {
						bos.write(data1, 0, length);
						total += length;
						if (mOnProgressListener != null) {
							mOnProgressListener.onProgress(null, total, size);
						}
						continue;
					} else {
						break;
					}
				}
				Date requestEndTme = new Date();
				requestEnd = requestEndTme.getTime();

				setResult(mConn, bos);
			}
			success = true;
		} catch (CancelException ce) {

			Logger.d(TAG + getUrl(), ToolUtil.getStackTraceString(ce));

		} catch (ConnectException ce) {

			Logger.d(TAG + getUrl(), "java.net.ConnectException:" + getId());

		} catch (SocketException e) {

			Logger.d(TAG + getUrl(), "java.net.SocketException:" + getId()
					+ ":" + ToolUtil.getStackTraceString(e));

		} catch (Exception e) {

			Logger.d(TAG + getUrl(), ToolUtil.getStackTraceString(e));

		} finally {
			// The streams are closed and the connection is disconnected on every exit. Close
			// errors are ignored so they cannot change the returned flag.
			if (is != null)
				try {
					is.close();
				} catch (Exception ex) {
				}
			;
			if (bos != null)
				try {
					bos.close();
				} catch (Exception ex) {
				}
			;
			try {
				if (mConn != null) {
					mConn.disconnect();
					mConn = null;
				}
			} catch (Exception ex) {
			}
		}
		return success;
	}
}
