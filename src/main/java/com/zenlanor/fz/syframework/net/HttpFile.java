/*
 * Downloads a URL into a local file, resuming from the file's current length through an HTTP Range
 * request, and reports progress to the listener inherited from HttpGet. HttpGet supplies the URL,
 * parameters, headers, timeouts, cancel and stop checks, and retry counter. setSavePath must be
 * called before send, because send builds a File from mSavePath before it enters any try block.
 * send appends the body to the file, or truncates the file first when the server sends the whole
 * resource. On success it stores the File in responseData and returns true; errors are logged and
 * it returns false.
 */
package com.zenlanor.fz.syframework.net;

import android.content.Context;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HttpFile:(下载文件)
 * 
 */
public class HttpFile extends HttpGet{
	protected static final String LOG_TAG = HttpFile.class.getName();
	private Context mContext;
	/**
	 * Message codes numbered consecutively from 1: GETLENTH is 1, FINISH is 2, ERROR is 3 and
	 * START is 4.
	 */
	public static final int NET_MSG_GETLENTH = 1;
	public static final int NET_MSG_FINISH = NET_MSG_GETLENTH+1;
	public static final int NET_MSG_ERROR = NET_MSG_FINISH+1;
	public static final int NET_MSG_START = NET_MSG_ERROR+1;
	private String mSavePath;
	/**
	 * 
	 * 下进度的广播频率
	 */
	private static final int PROGRESS_SPACE_TIME = 500;

	/**
	 * Creates a new instance of HttpFile.
	 */
	public HttpFile(final Context context) {
		super(context);
		mContext = context;
	}

	public void setSavePath(String path){
		mSavePath = path;
	}

	public boolean send() {
		boolean isSuccess = false;
		Logger.d(LOG_TAG, "tempFile: " + mSavePath);
		// Creating the file up front lets its length act as the resume offset; a new file has
		// length 0, so no Range header is sent.
		File file = new File( mSavePath);
		// 创建文件流读取数据
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			Logger.d(LOG_TAG,ToolUtil.getStackTraceString(e));
			return false;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		boolean ise = false;
		ByteArrayOutputStream os = null;
		FileOutputStream osf = null;

		try {
			String url = getUrl();
			if( url == null ) throw new java.lang.Exception("you have not set request url");
			StringBuilder mUrl = new StringBuilder( url);

			// Parameters are appended only when getData is non-null. The separator is "?" if the
			// URL has none, "&" if it already has "?" and doesn't end in "&", and nothing
			// otherwise. For example, "/f?a=1" becomes "/f?a=1&" followed by the parameter string.
			mUrl.append(
			(getData() == null) ? "" : (((url.indexOf("?") > -1) ? ( url
					.endsWith("&") ? "" : "&") : "?"))+ getParamString());

			String sUrl = mUrl.toString();
			Logger.d(LOG_TAG, "url: " + sUrl);
			final URL mURL = new URL( sUrl);
			conn = getConnect(mContext, mURL);
			checkCacnelStatus();
			// 创建HttpURLConnection连接
			conn.setRequestProperty("User-Agent", SYConfig.USER_AGENT);
			conn.setConnectTimeout(getConnectTimeout());
			conn.setReadTimeout(getGetDataTimeout());
			HashMap<String, String> mHd = getRequestHeader();
			if (mHd != null) {
				Iterator<Map.Entry<String, String>> inerator = mHd.entrySet()
						.iterator();
				while (inerator.hasNext()) {
					Map.Entry<String, String> entry = inerator.next();
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			requestStart = new java.util.Date().getTime();			
			checkCacnelStatus();
			// The bytes already on disk are the resume offset; the cast to int limits it to files
			// under 2 GB.
			int finished = (int) file.length();
			
             // The file is opened in append mode so new bytes follow the existing ones.
             osf = new FileOutputStream(file,true);		
             
             // In limited mode each request asks for at most about 200000 more bytes, e.g. with
             // 1000 on disk it sends "bytes=1000-201000". Otherwise it asks for everything from
             // the offset onward.
             if(mIsLimited&&finished>0){
            	 conn.addRequestProperty("Range", "bytes=" + finished + "-" + (200000 + finished));  
     			 if (SYConfig.IS_DEBUG) System.out.println("Range:bytes=" + finished + "-" + (200000 + finished));    
             } else if(finished > 0){
     			 conn.addRequestProperty("Range", "bytes=" + finished + "-");    
     			 if (SYConfig.IS_DEBUG) System.out.println("Range:bytes=" + finished + "-");    
             }
             
			conn.connect();
			checkCacnelStatus();// request超时后，自动stop.
			mHttpStatus = conn.getResponseCode();
			// Both 200 and 206 are accepted; a 200 means the range was not honoured, so the body
			// replaces the existing bytes.
			if (!isFileSegSuccess(mHttpStatus)) {
				throw new java.net.SocketException();
			}

			// A WML content type triggers a fresh recursive send, up to getTryLimit attempts, each
			// raising tryCount.
			if (conn.getContentType().contains("text/vnd.wap.wml") && tryCount < getTryLimit()) {
				conn.disconnect();
				mConn = null;
				tryCount++;
				return send();
			}

			if (mHttpStatus == HttpURLConnection.HTTP_OK && finished > 0) {
				osf.close();
				// The stream is reopened in truncate mode, and finished is reset so progress and
				// the total count from zero.
				osf = new FileOutputStream(file, false);
				finished = 0;
			}

			// Content-Length covers only the bytes in this response, so the prior length is added,
			// e.g. 1000 on disk plus 4000 sent gives 4000+1000=5000. A missing header leaves the
			// total unknown (-1) until the body ends.
			String contentLength = conn.getHeaderField("Content-Length");
			int totalfileSize = (contentLength == null) ? -1 : finished + Integer.valueOf(contentLength).intValue();
			if (SYConfig.IS_DEBUG) System.out.println("Content-length:"+conn.getHeaderField("Content-Length"));

			is = conn.getInputStream();		
			final int bufferSize = 1024 * 5;
			final byte[] buf = new byte[bufferSize];
			/** 记录已经下载的文件长度 */
			int downloadSize = 0;
			int readLen = 0;
			
			long t1 = System.currentTimeMillis();
			if (mOnProgressListener != null) {
				mOnProgressListener.onProgress(null,finished,totalfileSize);
			}
			
			// The loop ends at end of stream or when either check reports true. The bytes written
			// so far stay in the file, so a later send resumes after them.
			while (!checkCacnelStatus() && !checkStopStatus()) {
				int num = is.read(buf);
				if (num == -1) {
					if (totalfileSize < 0) totalfileSize = finished + downloadSize;
					break;
				}else{
					osf.write(buf, 0, num);
					downloadSize += num;
					readLen += num;
					long t2 = System.currentTimeMillis();
					// Progress is reported only when more than 500 ms and more than 50 KB have
					// passed since the last report; both counters then restart.
					if (mOnProgressListener != null && t2 - t1> PROGRESS_SPACE_TIME  && readLen > 1024 * 50) {
						readLen = 0;
						t1 = t2;
						Logger.d(LOG_TAG, "progress: " + (finished + downloadSize) + ";len: " + (totalfileSize));
						mOnProgressListener.onProgress(null, finished + downloadSize,totalfileSize);
					}
				}// end if
			}// end while
			Logger.d(LOG_TAG, "progress: " + (finished + downloadSize) + ";len: " + (totalfileSize));
			if (mOnProgressListener != null) {
				mOnProgressListener.onProgress(null, finished+downloadSize,totalfileSize);
			}
			osf.flush();
			responseData = file;
			isSuccess = true;
		} catch (CancelException c) {
			Logger.d(LOG_TAG,ToolUtil.getStackTraceString(c));
		} catch (ConnectException ce) {
			Logger.d(LOG_TAG,"java.net.ConnectException:"+getId()+ ToolUtil.getStackTraceString(ce));
		} catch (SocketException socke) {
			Logger.d(LOG_TAG, "java.net.SocketException:" + getId()+ ToolUtil.getStackTraceString(socke));
		} catch (Exception e) {
			Logger.d(LOG_TAG, ToolUtil.getStackTraceString(e));
		} finally {
			// 关闭HttpURLConnectoin
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				
			}
			try {
				if (ise) {
					os.close();
				}
			} catch (Exception e) {
			}
			try {
				if (conn != null) {

					conn.disconnect();
				}
			} catch (Exception e) {
			}
			try {
				 if(osf!=null) osf.close();
			} catch (Exception e) {
			}
			
		}
		return isSuccess;
	}
	
	
	/**
	 * 判断文件请求状态码
	 */
	private boolean isFileSegSuccess( int statusCode) {
		// 206 is Partial Content, the answer to a honoured Range header.
		return (statusCode == HttpURLConnection.HTTP_OK) || (statusCode == 206);
	}

}
