/*
 * Sends the request parameters as a form-urlencoded POST body, buffers the whole response in
 * memory and passes it to setResult. It reuses HttpGet's connection field mConn, headers,
 * timeouts, retry counter and cancel checks. Caching does not apply: isResponseFromCache always
 * returns false, and the two cache setters throw. Only status 200 counts as success; other
 * outcomes are logged and send returns false. mConn is disconnected and cleared in finally.
 */
package com.zenlanor.fz.syframework.net;

import android.content.Context;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HttpPost:Post请求
 * 
 */
public class HttpPost extends HttpGet {

	private static final String LOG_TAG = HttpPost.class.getName();

	public HttpPost(Context context) {
		super(context);
	}

	/**
	 * 响应是否来自缓存，Post请求总是返回false
	 */
	public boolean isResponseFromCache() {
		return false;
	}
	
	/**
	 * Download caching is unsupported for POST, so any call throws a RuntimeException.
	 */
	public void setDownLoadCache(boolean needCache){
		throw new RuntimeException("Class[HttpPost] can't call this method.");
	}
	
	public void setDownLoadCacheTime(long time){
		throw new RuntimeException("Class[HttpPost] can't call this method.");
	}
	
	public boolean send() {
		boolean isSuccess = false;
		InputStream is = null;
        ByteArrayOutputStream os = null;
		try {
			String url = getUrl();
			if (url == null) {
				throw new java.lang.Exception("you have not set request url");
			}
			Logger.d(LOG_TAG, getId()+":url: " + url);
			final URL mURL = new URL(url);
			mConn = getConnect(mContext, mURL);
			checkCacnelStatus();
			// 创建HttpURLConnection连接
			mConn.setRequestProperty("User-Agent", SYConfig.USER_AGENT);
			mConn.setConnectTimeout( getConnectTimeout());
			mConn.setReadTimeout( getPostDataTimeout());
			
			// doOutput must be set before connecting for getOutputStream to give a body stream;
			// doInput allows reading the response.
			mConn.setDoOutput(true);
			mConn.setDoInput(true);
			mConn.setRequestMethod( "POST");
			
			HashMap<String, String> mHd = getRequestHeader();
			if (mHd != null) {
				Iterator<Map.Entry<String, String>> inerator = mHd.entrySet()
						.iterator();
				while (inerator.hasNext()) {
					Map.Entry<String, String> entry = inerator.next();
					mConn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// Set after the custom headers, so this value replaces any Content-Type given there.
			mConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			checkCacnelStatus();
			requestStart = new java.util.Date().getTime();
			mConn.connect();
			checkCacnelStatus();
			
			DataOutputStream dos = new DataOutputStream(mConn.getOutputStream()); 
			String data = getParamString();
			if( data != null){
				Logger.d(LOG_TAG, getId()+" :post data: " + data );
				// writeBytes keeps only the low byte of each char, so non-ASCII characters in the
				// parameter string are not sent intact.
				dos.writeBytes( data);
			}
			dos.flush(); 
			dos.close(); 

			checkCacnelStatus();// requst超时后，自动stop.
			int httpStatus = mConn.getResponseCode();
			mHttpStatus = httpStatus;
			// Any other code, including other 2xx or redirect codes, goes to the SocketException
			// handler and send returns false.
			if (httpStatus != 200) {
				Logger.d(LOG_TAG, "http status is not 200 ["+httpStatus+"]");
				throw new java.net.SocketException("http status is not 200 ["+httpStatus+"]");
			}
			
			// A WML content type closes this connection and retries recursively until tryCount
			// reaches getTryLimit.
			if (mConn.getContentType().contains("text/vnd.wap.wml") && tryCount < getTryLimit()) {
				mConn.disconnect();
				mConn = null;
				tryCount++;
				return send();
			}

			is = mConn.getInputStream();
			// getContentLength returns -1 when the length is unknown, and the listener receives
			// that -1 as the total.
			int totalPacketLen = mConn.getContentLength();

			final byte[] buf = new byte[1024];
			int readLen = 0;
			os = new ByteArrayOutputStream(1024);
			while (!checkCacnelStatus()) {
				int num = is.read(buf);
				if (num == -1) {
					break;
				} else {
					os.write(buf, 0, num);
					readLen += num;
					// Unlike the file download, progress is reported after every chunk read, with
					// no throttling.
					if (mOnProgressListener != null) {
						mOnProgressListener.onProgress(null,readLen,totalPacketLen);
					}
				}// end if
			}// end while
			// Together with requestStart this marks the request's duration; setResult then takes
			// the buffered body.
			requestEnd = new java.util.Date().getTime();
			setResult(mConn,os);
			isSuccess = true;
		} catch (CancelException c) {
			Logger.d(new StringBuilder(LOG_TAG).append(getUrl()).toString(),ToolUtil.getStackTraceString(c));
		} catch (ConnectException ce) {
			Logger.d(new StringBuilder(LOG_TAG).append(getUrl()).toString(),"java.net.ConnectException:"+getId());
		} catch (SocketException socke) {
			Logger.d(new StringBuilder(LOG_TAG).append(getUrl()).toString(), "java.net.SocketException:" + getId()+":"+ ToolUtil.getStackTraceString(socke));
		} catch (Exception e) {
			Logger.d(new StringBuilder(LOG_TAG).append(getUrl()).toString(), ToolUtil.getStackTraceString(e));
		} finally {
			// 关闭HttpURLConnectoin
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
			try {
				if (mConn != null) {
					mConn.disconnect();
					mConn = null;
				}
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}
	
}
