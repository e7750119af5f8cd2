/*
 * Wraps one HTTP request and its callbacks. The constructor picks the HttpRequest kind from the
 * type code, and the setters forward the URL, data, headers, timeouts and cache flags to it.
 * send() runs an AjaxTask on the shared thread pool, and that task reports back through the
 * package-private perform methods and run(). Each of those builds a fresh Response from the
 * request's current state. Listeners, parser and settings belong in place before send(), since
 * each callback reads the fields at the moment it fires.
 */
package com.zenlanor.fz.syframework.net;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlanor.fz.syframework.parser.Parser;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 一次网络请求：按类型建立http请求（1 get，2 post，4 文件下载，5 json post），
 * 在AjaxTask中后台发送，解析后回调各个监听器。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Ajax {

	public static final int TYPE_GET = 1;
	public static final int TYPE_POST = 2;
	public static final int TYPE_FILE = 4;
	public static final int TYPE_POST_JSON = 5;

	private Context mContext;

	private HttpRequest mHttpRequest;

	private String mUrl;

	private Parser mParser;

	private boolean mSign = true;

	private boolean mIgnoreCache = false;

	private AjaxTask mTask;

	private OnBeforeListener mOnBeforeListener;
	private OnProgressListener mOnProgressListener;
	private OnSuccessListener mOnSuccessListener;
	private OnErrorListener mOnErrorListener;
	private OnCancelListener mOnCancelListener;
	private OnFinishListener mOnFinishListener;
	private OnCacheLoadedListener mOnCacheLoadedListener;

	public Ajax(Context context, int type) {
		mContext = context;
		// Unknown type codes, including 3, fall back to GET, as TYPE_GET does.
		switch (type) {
		case TYPE_POST:
			mHttpRequest = new HttpPost(context);
			break;
		case TYPE_FILE:
			mHttpRequest = new HttpFile(context);
			break;
		case TYPE_POST_JSON:
			mHttpRequest = new HttpPost2(context);
			break;
		default:
			mHttpRequest = new HttpGet(context);
			break;
		}
	}

	public Context getContext() {
		return mContext;
	}

	public HttpRequest getHttpRequest() {
		return mHttpRequest;
	}

	public void setUrl(String url) {
		mUrl = url;
		mHttpRequest.setUrl(url);
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * 逐项放入请求，null不改变已有参数
	 */
	public void setData(HashMap<String, Object> data) {
		if (data == null) {
			return;
		}
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			mHttpRequest.setData(entry.getKey(), entry.getValue());
		}
	}

	public void setData(String name, Object value) {
		mHttpRequest.setData(name, value);
	}

	public void setRequestHeader(String key, String value) {
		mHttpRequest.setRequestHeader(key, value);
	}

	public void setParser(Parser parser) {
		mParser = parser;
	}

	public Parser getParser() {
		return mParser;
	}

	public void setSign(boolean sign) {
		mSign = sign;
	}

	public boolean isSign() {
		return mSign;
	}

	/**
	 * @param seconds
	 *            取数据的超时秒数
	 */
	public void setDataTimeout(int seconds) {
		// Seconds to milliseconds, applied to both get and post; 15 becomes 15000.
		mHttpRequest.setGetDataTimeout(seconds * 1000);
		mHttpRequest.setPostDataTimeout(seconds * 1000);
	}

	/**
	 * 是否把请求结果写入缓存
	 */
	public void setDownLoadCache(boolean cache) {
		mHttpRequest.setDownLoadCache(cache);
	}

	/**
	 * 忽略缓存时不先加载缓存
	 */
	public void setIsIgnoreCache(boolean ignoreCache) {
		// Kept here as well so getOnCacheLoadedListener can hide the cache listener.
		mIgnoreCache = ignoreCache;
		mHttpRequest.setIgnoreCache(ignoreCache);
	}

	/**
	 * 设置同时接收全部回调的监听器，null不改变已有监听器
	 */
	public void setAjaxListener(AjaxListener listener) {
		if (listener == null) {
			return;
		}
		// One object receives every callback, because AjaxListener is assigned to each listener
		// type.
		mOnBeforeListener = listener;
		mOnProgressListener = listener;
		mOnSuccessListener = listener;
		mOnErrorListener = listener;
		mOnCancelListener = listener;
		mOnFinishListener = listener;
		mOnCacheLoadedListener = listener;
	}

	public void setOnBeforeListener(OnBeforeListener listener) {
		mOnBeforeListener = listener;
	}

	public void setOnProgressListener(OnProgressListener listener) {
		mOnProgressListener = listener;
	}

	public OnProgressListener getOnProgressListener() {
		return mOnProgressListener;
	}

	public void setOnSuccessListener(OnSuccessListener listener) {
		mOnSuccessListener = listener;
	}

	public OnSuccessListener getOnSuccessListener() {
		return mOnSuccessListener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnCancelListener(OnCancelListener listener) {
		mOnCancelListener = listener;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mOnFinishListener = listener;
	}

	public void setOnCacheLoadedListener(OnCacheLoadedListener listener) {
		mOnCacheLoadedListener = listener;
	}

	public OnCacheLoadedListener getOnCacheLoadedListener() {
		// With ignore-cache set this gives null, so performOnCacheLoaded skips the cached-data
		// callback even when a listener is registered.
		return mIgnoreCache ? null : mOnCacheLoadedListener;
	}

	/**
	 * 后台发送请求
	 */
	public void send() {
		if (mParser != null) {
			// Resets the parser before each send, so nothing from an earlier response carries
			// over.
			mParser.clean();
		}
		// A new task is made for each send, so the same Ajax can be sent again; abort() reaches
		// only the latest task.
		mTask = new AjaxTask(this);
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
	}

	/**
	 * 中止请求，回调onCancel
	 */
	public void abort() {
		// Before the first send() there is no task, so the request itself is cancelled.
		if (mTask != null) {
			mTask.cancel();
		} else {
			mHttpRequest.cancel();
		}
	}

	public void cancel() {
		abort();
	}

	public boolean getCancel() {
		return mHttpRequest.getCancel();
	}

	public void stop() {
		mHttpRequest.stop();
	}

	/**
	 * 当前请求的应答信息
	 */
	public Response getResponse() {
		// Built again on every call, so each callback gets its own Response object holding the
		// status, headers and timing read at that moment.
		Response response = new Response();
		response.setId(mHttpRequest.getId());
		response.setUrl(mUrl);
		response.setHttpStatus(mHttpRequest.getHttpStatus());
		response.setFromCache(mHttpRequest.isResponseFromCache());
		response.setHeaders(mHttpRequest.getResponseHeader());
		response.setRequestTime(mHttpRequest.getRequestTime());
		HashMap<String, String> headers = mHttpRequest.getResponseHeader();
		// The lookup uses the lower-case key as written, so it matches only headers stored under
		// that exact key.
		String lastModified = headers == null ? null : headers.get("last-modified");
		if (lastModified != null) {
			try {
				// Parsed as an HTTP date with Locale.US, so day and month names match whatever the
				// device language; an unparsable value leaves lastModified at 0.
				response.setLastModified(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
						.parse(lastModified).getTime());
			} catch (Exception e) {
			}
		}
		return response;
	}

	void performOnBefore() {
		if (mOnBeforeListener != null) {
			mOnBeforeListener.onBefore(getResponse());
		}
	}

	void performOnCacheLoaded(Object data) {
		OnCacheLoadedListener listener = getOnCacheLoadedListener();
		if (listener != null) {
			Response response = getResponse();
			// This snapshot is marked as cached whatever the request itself reports.
			response.setFromCache(true);
			listener.onCacheLoaded(data, response);
		}
	}

	void performOnProgress(long progress, long max) {
		if (mOnProgressListener != null) {
			mOnProgressListener.onProgress(getResponse(), progress, max);
		}
	}

	void performOnCancel() {
		// One snapshot is shared by the cancel and finish callbacks, and finish runs after cancel,
		// as it does after success or error.
		Response response = getResponse();
		if (mOnCancelListener != null) {
			mOnCancelListener.onCancel(response);
		}
		if (mOnFinishListener != null) {
			mOnFinishListener.onFinish(response);
		}
	}

	/**
	 * 任务结束后在主线程执行：出错或状态不是2xx/3xx时回调onError，否则回调onSuccess，最后onFinish
	 */
	void run(Object data) {
		Response response = getResponse();
		int status = mHttpRequest.getHttpStatus();
		// A task error, or a status outside 200..399, counts as failure; 304 succeeds, while 404
		// and a status of 0 fail.
		boolean failed = (mTask != null && mTask.isError()) || status < 200 || status >= 400;
		if (failed) {
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(this, response);
			}
		} else if (mOnSuccessListener != null) {
			mOnSuccessListener.onSuccess(data, response);
		}
		// onFinish fires after either branch, whether or not a success or error listener is set.
		if (mOnFinishListener != null) {
			mOnFinishListener.onFinish(response);
		}
	}
}
