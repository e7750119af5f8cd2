/*
 * Runs HTTP GET requests on Android and keeps an optional on-disk cache of their results. send()
 * appends the encoded mData parameters to mUrl and opens the connection through getConnect, which
 * may route it through the device's mobile proxy. It then reads the whole body into memory,
 * gunzips it if needed, stores the headers lowercased and writes the result to the cache when
 * enabled. loadCache() builds the same full URL and reads the cache files, which are keyed by the
 * URL's MD5. Proxy credentials and the cache lock are static, so they are shared by every
 * instance; per-request setters must be called before send() or loadCache().
 */
package com.zenlanor.fz.syframework.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Proxy;
import android.net.Uri;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.storage.FileStorage;
import com.zenlanor.fz.syframework.storage.StorageFactory;
import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class HttpGet implements HttpRequest {
	protected static final String LOG_TAG = HttpGet.class.getName();
	protected final static int PROGRESS_NOTIFY_OFFSET = 1000;
	/**
	 * Key added to the cached header map to hold the absolute expiry time; it is removed before
	 * headers are exposed to callers.
	 */
	private static String MAX_AGE = "hmaxage";

	/**
	 * Proxy-Authorization value built from the preferred APN's user and password; it is reloaded
	 * whenever the network state differs from mLastNetState.
	 */
	private static volatile String mProxyUser = null;
	private static volatile boolean mHaveInitProxyUser = false;
	private static volatile HttpUtil.NetworkState mLastNetState = null;

	protected final Context mContext;
	protected String mUrl;
	protected HashMap<String, Object> mData;
	/**
	 * requestStart and requestEnd are set only by a successful send(), so getRequestTime() returns
	 * 0 before that.
	 */
	protected long requestStart = 0;
	protected long requestEnd = 0;
	/**
	 * Counts the WML-content retries in send(); it is compared against mTryLimit and is never
	 * reset by this class.
	 */
	protected int tryCount = 0;
	protected int mGetDataTimeout = SYConfig.GET_DATA_TIME_OUT;
	protected int mPostDataTimeout = SYConfig.POST_DATA_TIME_OUT;
	protected int mConnecTimeout = SYConfig.CONNECT_TIME_OUT;
	protected int mTryLimit = 2;
	protected OnProgressListener mOnProgressListener = null;
	protected boolean mCancel = false;
	protected boolean mStop = false;
	private String responseDefaultCharSet = "utf-8";
	protected String requestCharset = "utf-8";
	protected boolean mIsNeedResponse = true;
	private boolean mDownloadCache = false;
	private boolean isIgNoreCache = false;
	private boolean responseFromCache = false;
	HttpURLConnection mConn = null;
	/**
	 * Cache lifetime in seconds (default 1800, i.e. 30 minutes); setDownLoadCache multiplies it by
	 * 1000, and a value of 0 makes it fall back to response headers.
	 */
	private long mCacheMaxAge = 30 * 60;

	public boolean isResponseFromCache() {
		return responseFromCache;
	}

	public void setDownLoadCache(boolean needCache) {
		mDownloadCache = needCache;
	}

	public void setDownLoadCacheTime(long maxAge) {
		mCacheMaxAge = maxAge;
	}

	public void setIgnoreCache(boolean isIgnore) {
		isIgNoreCache = isIgnore;
	}

	public void setIsNeedResponse(boolean isNeedResponse) {
		mIsNeedResponse = isNeedResponse;
	}

	public boolean isDownLoadCache() {
		return mDownloadCache;
	}

	protected HashMap<String, String> mRequestHeader;
	protected HashMap<String, String> mResponseHeader;
	protected Object responseData;

	protected int mHttpStatus;
	/**
	 * True only when the request was rewritten to go directly to a proxy host that matches
	 * isCMCCServer.
	 */
	protected boolean mIsLimited;
	protected static final int BUFFERSIZE = 1024;
	protected long lastProgressNotifyTime;
	/**
	 * Sent as If-Modified-Since only when greater than zero.
	 */
	private long mIfModifiedSince;

	private FileStorage mFileStorage;

	private int id;

	public HttpGet(Context context) {
		mContext = context;
		mRequestHeader = new HashMap<String, String>();
		mResponseHeader = new HashMap<String, String>();
	}

	public long getRequestTime() {
		return requestEnd - requestStart;
	}

	public void setResponseDefaultCharset(String charset) {
		responseDefaultCharSet = charset;
	}

	public void setRequestCharset(String charset) {
		requestCharset = charset;
	}

	public Cookie getCookie() {
		Cookie cookie = null;
		// Set-Cookie lines were joined with "<--->" by setResponseHeader, so they are split back
		// here, and each name=value is taken up to the first ';'. For example "sid=abc; Path=/"
		// gives sid=abc. Returns null when there is no set-cookie header.
		HashMap<String, String> responseHeader = getResponseHeader();

		if (responseHeader != null) {
			String value = responseHeader.get("set-cookie");

			if (value != null) {// 服务器端指定了cookie
				String[] values = value.split("<--->");
				int len;
				Pattern pattern = Pattern.compile("^([^\\=]+)=([^;]*)"); // 名称=值，值取到第一个;之前
				Matcher matcher;

				cookie = new Cookie();
				len = values.length;

				for (int i = 0; i < len; i++) {
					matcher = pattern.matcher(values[i]);
					if (matcher.find()) {
						cookie.set(matcher.group(1), matcher.group(2));
					}
				}
			}
		}

		return cookie;
	}

	/****
	 * 得到HttpURLConnection
	 */
	protected HttpURLConnection getConnect(Context context, URL url)
			throws Exception {
		if (url == null) {
			throw new IOException(LOG_TAG + "|getConnect|url is empty");
		}

		// An unavailable network fails fast with HttpUnavailableException, before any proxy lookup
		// or socket work.
		HttpUtil.NetworkState netState = null;
		netState = HttpUtil.getNetworkState(mContext);

		if (netState == HttpUtil.NetworkState.UNAVAIL) {
			throw new HttpUnavailableException("net is unavailable");
		}

		// Refreshes the static proxy credentials before they are possibly attached below.
		initPorxyUser(mContext, netState);
		mIsLimited = false;

		// Only the mobile state uses the system default proxy; other states connect directly at
		// the end.
		if (netState == HttpUtil.NetworkState.MOBILE) {
			String proxyHost = Proxy.getDefaultHost();
			if (proxyHost != null && proxyHost.length() > 0) {
				if (isCMCCServer(proxyHost) == true) {
					mIsLimited = true;
					StringBuffer new_address = new StringBuffer(80);
					new_address.append("http://");
					new_address.append(Proxy.getDefaultHost());

					String file = url.getFile();
					if (file != null && file.startsWith("?")) {
						new_address.append("/");
					}
					new_address.append(file);
					URL new_url = new URL(new_address.toString());
					mConn = (HttpURLConnection) new_url.openConnection();
					mConn.setRequestProperty("X-Online-Host", url.getHost());
				} else {
					// Any other proxy host is used as a standard HTTP proxy, with the APN
					// credentials attached when they were found.
					java.net.Proxy p = new java.net.Proxy(
							java.net.Proxy.Type.HTTP, new InetSocketAddress(
									Proxy.getDefaultHost(),
									Proxy.getDefaultPort()));
					mConn = (HttpURLConnection) url.openConnection(p);

					if (mProxyUser != null) {
						mConn.setRequestProperty("Proxy-Authorization",
								mProxyUser);
					}
				}
			}
		}

		// Direct connection when no proxy branch opened one.
		if (mConn == null) {
			mConn = (HttpURLConnection) url.openConnection();
		}

		return mConn;
	}

	private boolean isCMCCServer(String ip) {
		boolean ret = false;

		Pattern regex = Pattern.compile(
				"^[0]{0,1}10\\.[0]{1,3}\\.[0]{1,3}\\.172$",
				Pattern.MULTILINE);

		Matcher m = regex.matcher(ip);

		if (m.find()) {
			ret = true;
		}
		return ret;
	}

	private static Object mLock = new Object();

	private static ObjectInputStream openCacheStream(File file)
			throws IOException {
		// Deserialization is limited to HashMap, String and byte[] class descriptors. Any other
		// class throws InvalidClassException, which the callers catch and treat as a cache miss.
		return new ObjectInputStream(new FileInputStream(file)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!HashMap.class.getName().equals(name)
						&& !String.class.getName().equals(name)
						&& !byte[].class.getName().equals(name)) {
					throw new InvalidClassException(name,
							"unexpected class in cache file");
				}
				return super.resolveClass(desc);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private boolean getDataFromCache(String url) {
		boolean isCache = false;
		if (isIgNoreCache) {
			return false;
		}
		if (!mDownloadCache) {
			return false;
		}

		// Shares the static lock with the cache writer, so a read never sees a half-written pair
		// of files from another instance.
		synchronized (mLock) {
			HashMap<String, String> header = null;
			try {
				String path = getHeaderPath(url);
				File file = new File(path);
				if (file.exists()) {
					ObjectInputStream in = openCacheStream(file);
					header = (HashMap<String, String>) in.readObject();
					in.close();
				}
			} catch (Exception e) {
				Logger.d(LOG_TAG, ToolUtil.getStackTraceString(e));
				header = null;
			}

			if (header == null) {
				return false;
			}
			// The stored value is an absolute time in milliseconds written by setDownLoadCache;
			// once the current time passes it, the entry counts as a miss.
			long max_age = Long.valueOf(header.get(MAX_AGE));
			if (max_age < ToolUtil.getCurrentTime()) {
				return false;
			}
			Object data = null;
			try {
				String path = getDataPath(url);
				File file = new File(path);
				if (file.exists()) {
					ObjectInputStream in = openCacheStream(file);
					data = in.readObject();
					in.close();
				}
			} catch (Exception e) {
				Logger.d(LOG_TAG, ToolUtil.getStackTraceString(e));
				data = null;
			}

			if (data == null) {
				return false;
			}
			
			// Strips the internal expiry key so callers see only the real response headers.
			header.remove(MAX_AGE);
			responseData = data;
			mResponseHeader = header;

			responseFromCache = true;
			mHttpStatus = 200;
			isCache = true;
		}
		return isCache;
	}

	/**
	 * Chooses an expiry in this order: the configured max age, then the digits of cache-control,
	 * then the expires header. With the default 1800 seconds the expiry is now + 1,800,000 ms.
	 * With max age 0 and "public, max-age=600", the digits give "600", so now + 600,000 ms.
	 */
	public void setDownLoadCache(String url) {
		if (!mDownloadCache) {
			return;
		}

		Object responseData = this.responseData;
		HashMap<String, String> responseHeaders = mResponseHeader;
		long exipre = 0;
		if (mCacheMaxAge != 0) {
			exipre = (ToolUtil.getCurrentTime() + mCacheMaxAge * 1000);
		}
		if (exipre == 0) {
			String cacheControl = responseHeaders.get("cache-control");
			if (cacheControl != null) {
				cacheControl = cacheControl.replaceAll("[^\\d]", "");
				exipre = (ToolUtil.getCurrentTime() + Long
						.valueOf(cacheControl) * 1000);
			}
		}

		if (exipre == 0) {
			String ex = responseHeaders.get("expires");
			if (ex != null) {
				exipre = new Date(ex).getTime();
			}
		}

		String lastModified = responseHeaders.get("last-modified");
		// Fills in last-modified with the current GMT time when the server sent none, so the
		// cached headers always carry it.
		if (lastModified == null || "".equals(lastModified)) {
			responseHeaders.put("last-modified", new Date().toGMTString());
		}

		// Nothing is written when no expiry could be found. Write failures are swallowed, so
		// caching never affects the request result.
		if (exipre != 0) {
			synchronized (mLock) {

				try {
					ObjectOutputStream w = new ObjectOutputStream(
							new FileOutputStream(getDataPath(url)));
					w.writeObject(this.responseData);
					w.flush();
					w.close();
				} catch (Exception e) {
				}

				// The expiry is added only while the headers are serialized, then removed so the
				// in-memory headers stay free of it.
				responseHeaders.put(MAX_AGE, String.valueOf(exipre));
				try {
					ObjectOutputStream w = new ObjectOutputStream(
							new FileOutputStream(getHeaderPath(url)));
					w.writeObject(responseHeaders);
					w.flush();
					w.close();
				} catch (Exception e) {
				}

				responseHeaders.remove(MAX_AGE);
			}
		}
	}

	@Override
	public boolean loadCache() {
		boolean isSuccess = false;

		String sUrl = getUrl();
		if (sUrl == null)
			return false;

		try {
			sUrl = sUrl
					+ (getData() == null ? "" : (sUrl.indexOf("?") > -1 ? (sUrl
							.endsWith("&") ? "" : "&") : "?")
							+ getParamString());
			isSuccess = getDataFromCache(sUrl);
		} catch (Exception e) {
		}
		return isSuccess;
	}

	@Override
	public boolean send() {
		// Cleared so that a network result is not reported as coming from the cache.
		responseFromCache = false;
		boolean result = false;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		int len = 0;
		int downLoaded = 0;

		String sUrl = getUrl();

		try {
			if (sUrl == null) { // 需要传url
				throw new Exception("you have not set request url");
			}

			sUrl = sUrl
					+ (getData() == null ? "" : (sUrl.indexOf("?") > -1 ? (sUrl
							.endsWith("&") ? "" : "&") : "?")
							+ getParamString());

			Logger.d(LOG_TAG, getId() + ":url: " + sUrl);

			URL url = new URL(sUrl);
			mConn = getConnect(mContext, url);
			mConn.setRequestProperty("User-Agent", SYConfig.USER_AGENT);

			// Each cancel check throws CancelException once cancel() has been called; it is caught
			// below, so send() returns false.
			checkCacnelStatus(); // 判断是否取消

			mConn.setConnectTimeout(getConnectTimeout());
			mConn.setReadTimeout(getGetDataTimeout());

			HashMap<String, String> header = getRequestHeader();
			if (header != null) {
				for (Iterator<Map.Entry<String, String>> inerator = header
						.entrySet().iterator(); inerator.hasNext();) {
					Map.Entry<String, String> entry = inerator.next();
					mConn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			if (mIfModifiedSince > 0) {
				mConn.setIfModifiedSince(mIfModifiedSince);
			}

			requestStart = new Date().getTime();

			checkCacnelStatus();
			mConn.connect();
			checkCacnelStatus();

			int responseCode = mConn.getResponseCode();
			Logger.d(LOG_TAG, "responseCode:" + getId() + ":" + responseCode);
			mHttpStatus = responseCode;

			// 304, 301 and 302 count as success with headers only; responseData keeps whatever it
			// held before and no cache is written.
			if (responseCode == 304 || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) { // 304
																		// 没有应答内容,
																		// 本地已经有缓存
				mConn.disconnect();
				setResponseHeader(mConn);
				requestEnd = new Date().getTime();
				return true;
			} else if (responseCode != 200) {
				throw new SocketException("http status is not 200 or 304");
			}

			// A WML page is treated as an interstitial and the request is retried recursively, up
			// to the try limit.
			if (mConn.getContentType().contains("text/vnd.wap.wml")
					&& tryCount < getTryLimit()) {
				mConn.disconnect();
				mConn = null;
				tryCount++;
				return send();
			}

			output = new ByteArrayOutputStream();
			input = mConn.getInputStream();
			// getContentLength() is -1 when the server gives no length, and that value is passed
			// to the listener unchanged.
			int totalSize = mConn.getContentLength();
			byte[] buf = new byte[BUFFERSIZE];

			// When mIsNeedResponse is false the body is skipped and an empty result is stored.
			// Progress callbacks are throttled to at most one per PROGRESS_NOTIFY_OFFSET ms.
			while (mIsNeedResponse && !checkCacnelStatus()
					&& (len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
				downLoaded += len;
				if (mOnProgressListener != null) {
					long now = ToolUtil.getCurrentTime();
					if (now - lastProgressNotifyTime > PROGRESS_NOTIFY_OFFSET) {
						lastProgressNotifyTime = now;
						mOnProgressListener.onProgress(null, downLoaded,
								totalSize);
					}
				}

			}
			checkCacnelStatus();
			mConn.disconnect();
			requestEnd = ToolUtil.getCurrentTime();
			checkCacnelStatus();
			// The body must be decoded into responseData before setDownLoadCache serializes it
			// under the full URL.
			setResult(mConn, output);
			buf = null;
			result = true;
			setDownLoadCache(sUrl);
		} catch (CancelException e) {
			Logger.d(LOG_TAG, "CancelException: " + getId());
		} catch (ConnectException e) {
			Logger.d(LOG_TAG, "java.net.ConnectException:" + getId());
		} catch (SocketException e) {
			Logger.d(LOG_TAG, "java.net.SocketException:" + getId() + " : "
					+ ToolUtil.getStackTraceString(e));
		} catch (Exception e) {
			Logger.d(LOG_TAG, getId() + ": " + e);
		} finally {
			// Streams are closed and the connection is dropped on every path, so mConn is null
			// again after send() returns.
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}

			try {
				if (mConn != null) {
					mConn.disconnect();
					mConn = null;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	public String getPath(String url) {
		// Ensures the cache directory exists; each URL maps to one file stem named by its MD5, and
		// getDataPath/getHeaderPath add ".data" and ".header".
		mFileStorage = StorageFactory.getFileStorage(mContext);
		mFileStorage.createPath(SYConfig.HTTP_CACHE_DIR);
		return mFileStorage.getRootPath() + SYConfig.HTTP_CACHE_DIR
				+ File.separator + ToolUtil.getMD5(url);
	}

	public String getDataPath(String url) {
		return getPath(url) + ".data";
	}

	public String getHeaderPath(String url) {
		return getPath(url) + ".header";
	}

	public int getHttpStatus() {
		return mHttpStatus;
	}

	public void setOnProgressListener(OnProgressListener listener) {
		mOnProgressListener = listener;
	}

	/**
	 * Returns false or throws, never returns true, which lets the read loop use it as a condition.
	 */
	public boolean checkCacnelStatus() throws CancelException {
		if (mCancel) {
			throw new CancelException("request have been canceled");
		}
		return mCancel;
	}

	/**
	 * Throws a plain Exception once stop() has set the flag; otherwise returns false.
	 */
	public boolean checkStopStatus() throws Exception {
		if (mStop) {
			throw new Exception("request have been stopped");
		}
		return mStop;
	}

	public Object getResponseData() {
		return responseData;
	}

	protected void setResponseHeader(HttpURLConnection conn) {
		// Keys are lowercased, and repeated headers are joined in order with "<--->". Null keys,
		// such as the status line, are skipped. Entries are added to the existing map, not
		// replacing it.
		Map<String, List<String>> header = conn.getHeaderFields();

		if (header != null) {
			List<String> values;
			String value;
			int i;

			for (Iterator<Map.Entry<String, List<String>>> iterator = header
					.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, List<String>> entry = iterator.next();

				values = entry.getValue();

				i = 0;
				value = "";

				for (String l : values) {
					if (i > 0) {// 头信息中有多条同名记录，使用"<--->"顺序链接起来
						value += "<--->";
					}

					value += l;
					i++;
				}

				if (entry.getKey() != null) {
					mResponseHeader.put(String.valueOf(entry.getKey())
							.toLowerCase(), value);
				}
			}
		}
	}

	public HashMap<String, String> getResponseHeader() {
		return mResponseHeader;
	}

	public void setRequestHeader(String key, String value) {
		mRequestHeader.put(key, value);
	}

	protected HashMap<String, String> getRequestHeader() {
		return mRequestHeader;
	}

	/**
	 * Takes the charset from content-type, e.g. "text/html; charset=gbk" gives "gbk". It falls
	 * back to responseDefaultCharSet (utf-8 unless changed) when there is no header or no charset.
	 */
	public String getCharset() {
		HashMap<String, String> mResponseHeader = getResponseHeader();
		String result;

		if (mResponseHeader == null) {
			result = responseDefaultCharSet;
		} else {
			String contentType = mResponseHeader.get("content-type");

			if (contentType == null) {
				result = responseDefaultCharSet;
			} else {
				Pattern pattern = Pattern.compile("charset=([^\\s;]+)");
				Matcher matcher = pattern.matcher(contentType);

				if (matcher.find()) {
					result = matcher.group(1);
				} else {
					result = responseDefaultCharSet;
				}
			}
		}

		return result;
	}

	public void setGetDataTimeout(int millsecond) {
		mGetDataTimeout = millsecond;
	}

	public void setPostDataTimeout(int millsecond) {
		mPostDataTimeout = millsecond;
	}

	public void setConnectTimeout(int millsecond) {
		mConnecTimeout = millsecond;
	}

	@Override
	public void setCookie(Cookie cookie) {
		// Builds "k1=v1;k2=v2" from escaped names and values and replaces any earlier Cookie
		// request header. A null cookie leaves the headers unchanged.
		if (cookie != null) {
			Set<Map.Entry<String, String>> entry = cookie.getAll();
			Iterator<Map.Entry<String, String>> keys = entry.iterator();
			Map.Entry<String, String> item;
			String val = "";
			String split = "";

			while (keys.hasNext()) {
				item = keys.next();
				val = val + split + Escape.escape(item.getKey()) + "="
						+ Escape.escape(item.getValue());
				split = ";";
			}

			setRequestHeader("Cookie", val);
		}
	}

	@Override
	public void setUrl(String url) {
		mUrl = url;
	}

	@Override
	public void setData(HashMap<String, Object> data) {
		mData = data;
	}

	@Override
	public void setData(String name, Object value) {
		// Lazily creates the parameter map, so a request with no parameters keeps mData null and
		// send() adds no "?".
		if (mData == null) {
			mData = new HashMap<String, Object>();
		}

		mData.put(name, value);
	}

	@Override
	public void setTryLimit(int tryLimit) {
		mTryLimit = tryLimit;
	}

	/**
	 * 标记请求为已取消
	 */
	@Override
	public void cancel() {
		// Only sets a flag; the running send() notices it at its next cancel check.
		mCancel = true;
	}

	@Override
	public boolean getCancel() {
		return mCancel;
	}

	/**
	 * 标记请求为已停止
	 */
	@Override
	public void stop() {
		mStop = true;
	}

	protected int getTryLimit() {
		return mTryLimit;
	}

	public String getUrl() {
		return mUrl;
	}

	public HashMap<String, Object> getData() {
		return mData;
	}

	protected int getGetDataTimeout() {
		return mGetDataTimeout;
	}

	protected int getPostDataTimeout() {
		return mPostDataTimeout;
	}

	protected int getConnectTimeout() {
		return mConnecTimeout;
	}

	protected void setResult(HttpURLConnection conn, ByteArrayOutputStream output)
			throws IOException {
		// Headers are stored first because the gzip decision reads content-encoding from them.
		setResponseHeader(conn);
		byte[] ret = output.toByteArray();

		HashMap<String, String> mResponseHeader = getResponseHeader();

		if (mResponseHeader != null) {
			String encode = mResponseHeader.get("content-encoding");

			// Any content-encoding containing "gzip" is decompressed in memory; responseData
			// always ends up as a byte[].
			if (encode != null && encode.contains("gzip") == true) {
				ByteArrayInputStream input = new ByteArrayInputStream(ret);
				ByteArrayOutputStream tmpOutput = new ByteArrayOutputStream(
						BUFFERSIZE);
				GZIPInputStream gin = new GZIPInputStream(input);
				byte[] data = new byte[BUFFERSIZE];
				int count;

				while ((count = gin.read(data, 0, BUFFERSIZE)) != -1) {
					tmpOutput.write(data, 0, count);
				}

				gin.close();
				ret = tmpOutput.toByteArray();
			}
		}

		responseData = ret;
	}

	/**
	 * URL-encodes each key and value with requestCharset; null values become empty strings. The
	 * order follows HashMap iteration, so {q="a b"} gives "q=a+b". A null map gives "".
	 */
	public String getParamString() throws Exception {
		StringBuffer buffer = new StringBuffer();
		HashMap<String, Object> data = getData();
		String k;
		Object val;
		String s, and = "";

		if (data != null) {
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				k = entry.getKey();
				val = entry.getValue();
				s = (val == null) ? "" : String.valueOf(val);
				buffer.append(and).append(
						java.net.URLEncoder.encode(k, requestCharset));
				buffer.append("=")
						.append(java.net.URLEncoder.encode(s, requestCharset));
				and = "&";
			}

			Logger.d(LOG_TAG, buffer.toString());

			return buffer.toString();
		}

		return "";
	}

	@Override
	public void setFile(String name, byte[] data) {
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void setIfModifiedSince(long milliseconds) {
		mIfModifiedSince = milliseconds;
	}

	public int getId() {
		return id;
	}

	public static void initPorxyUser(Context context, HttpUtil.NetworkState netState) {
		// Synchronized on the class because the proxy fields are shared by every instance.
		synchronized (HttpGet.class) {
			// 网络状态变化后重新读取代理的用户名及密码
			if (mLastNetState == null || mLastNetState != netState) {
				// A changed network state forces the APN credentials to be read again.
				mHaveInitProxyUser = false;
				mLastNetState = netState;
			}

			if (mHaveInitProxyUser == false) {
				// The flag is set before the query, so a failed or empty lookup is not retried
				// until the network state changes, and mProxyUser keeps its previous value.
				mHaveInitProxyUser = true;
				Cursor apn = null;

				try {
					Uri uri = Uri
							.parse("content://telephony/carriers/preferapn");
					apn = context.getContentResolver().query(uri, null, null,
							null, null);

					if (apn != null && apn.moveToNext()) {
						String name = apn.getString(apn
								.getColumnIndex("user"));
						String pwd = apn.getString(apn
								.getColumnIndex("password"));
						apn.close();
						// Builds a Basic auth value from "user:password". For example user "u" and
						// password "p" give "Basic " plus the base64 of "u:p".
						String login = name + ":" + pwd;
						String encodedLogin = ToolUtil.base64Encode(login.getBytes());
						mProxyUser = "Basic " + encodedLogin;
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
