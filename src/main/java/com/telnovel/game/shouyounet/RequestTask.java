/*
 * Holds everything needed to issue one network request: method type, URL, form parameters or a
 * body string, cache policy, cookies, extra headers, a parser and the listener to notify. It does
 * no I/O itself; callers fill it through the constructors and setters, and it is read back
 * elsewhere. getRequestHeaders folds the cookie into a Cookie header, and getRequestHash derives a
 * cache key from the URL and parameters.
 */
package com.telnovel.game.shouyounet;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.zenlanor.fz.syframework.net.Cookie;
import com.zenlanor.fz.syframework.net.Escape;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RequestTask {
	/**
	 * Cache policy codes kept in cacheType; a new task defaults to CACHE_TYPE_NOCACHE.
	 */
	public static final int CACHE_TYPE_NORMAL = 500;
	public static final int CACHE_TYPE_IGNORE_TIME = 501;
	public static final int CACHE_TYPE_FIRST_REQUEST = 502;
	public static final int CACHE_TYPE_NETWORK_FIRST = 503;
	public static final int CACHE_TYPE_NOCACHE = 504;
	public static final int CACHE_TYPE_NETWORK = 505;

	/**
	 * Values for type, kept apart from the cache codes above.
	 */
	public static final int POST = 1;
	public static final int GET = 2;
	public static final int STREAM = 3;

	/**
	 * 请求类型POST/GET
	 **/
	private int type;
	/**
	 * Request ID
	 */
	private int id;
	/**
	 * Request url
	 */
	private String url;
	/**
	 * Request RequestParams
	 */
	private RequestParams params = new RequestParams();
	/**
	 * Requet Stream
	 */
	private String stream = new String("");
	/**
	 * 请求缓存类型
	 */
	private int cacheType = CACHE_TYPE_NOCACHE;

	/**
	 * 缓存时间
	 */
	private long cacheTime = -1;

	/**
	 * 是否将返回结果缓存
	 */
	private boolean shouldCache = true;

	/**
	 * 任务完成后接收此任务应答的回调接口
	 */
	private ShouyouDataManager.DataLoadListener loadListener;

	/**
	 * 请求应答
	 */
	private String respondResult;

	/**
	 * Cookie
	 */
	private Cookie cookie;

	/**
	 * 头部扩展
	 */
	private HashMap<String, String> requestHeaders;

	/**
	 * 回调解析器
	 */
	private ShouyouBaseParser parser;

	public RequestTask() {

	}

	public RequestTask(int id, int type, int cacheType, String url,
			RequestParams params) {
		// Leaves stream at its empty default; if params is passed as null, setParam later creates
		// a new one.
		this.id = id;
		this.type = type;
		this.cacheType = cacheType;
		this.url = url;
		this.params = params;
	}

	public RequestTask(int id, int type, int cacheType, String url,
			String stream) {
		// Keeps the empty RequestParams default alongside the body string.
		this.id = id;
		this.type = type;
		this.cacheType = cacheType;
		this.url = url;
		this.stream = stream;
	}

	/**
	 * New Request Task
	 * 
	 * @param type
	 * @param url
	 */
	public RequestTask(int type, String url) {
		// id stays 0 and cacheType stays CACHE_TYPE_NOCACHE; params and stream keep their empty
		// defaults.
		this.type = type;
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCacheType() {
		return cacheType;
	}

	public void setCacheType(int cacheType) {
		this.cacheType = cacheType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Alias for cacheType, not for type, so getReqType and getCacheType return the same field.
	 */
	public int getReqType() {
		return cacheType;
	}

	public void setReqType(int reqType) {
		this.cacheType = reqType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RequestParams getParams() {
		return this.params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setParam(String name, String value) {
		if (this.params == null) {
			params = new RequestParams();
		}
		this.params.put(name, value);
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public String getStream() {
		return this.stream;
	}

	public ShouyouDataManager.DataLoadListener getLoadListener() {
		return loadListener;
	}

	public void setLoadListener(ShouyouDataManager.DataLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public String getRespondResult() {
		return respondResult;
	}

	public void setRespondResult(String respondResult) {
		this.respondResult = respondResult;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public boolean isShouldCache() {
		return shouldCache;
	}

	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}

	public Cookie getCookie() {
		return cookie;
	}

	public void setCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	/**
	 * Set Cookie,Cookie可以多次复用
	 * 
	 * @param name
	 * @param value
	 */
	public void setCookie(String name, String value) {
		if (cookie == null) {
			cookie = new Cookie();
		}
		cookie.set(name, value);
	}

	/**
	 * Rebuilds the Cookie header on every call from the current cookie entries, escaping each name
	 * and value and joining pairs with ';'. Entries a=1 and b=2 give a=1;b=2 before escaping, and
	 * any earlier Cookie header is overwritten. Returns null when neither a cookie nor a header
	 * was ever set.
	 */
	public HashMap<String, String> getRequestHeaders() {
		if (cookie != null) {
			String header = "";
			Set<Map.Entry<String, String>> entry = cookie.getAll();
			Iterator<Map.Entry<String, String>> it = entry.iterator();
			String split = "";
			while (it.hasNext()) {
				Map.Entry<String, String> entryItem = it.next();
				header += split
						+ Escape.escape(entryItem.getKey())
						+ "="
						+ Escape.escape(entryItem.getValue());
				split = ";";
			}
			this.setRequestHead("Cookie", header);
		}

		return requestHeaders;
	}

	public void setRequestHeaders(HashMap<String, String> requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	public void setRequestHead(String name, String value) {
		if (requestHeaders == null) {
			requestHeaders = new HashMap<String, String>();
		}
		requestHeaders.put(name, value);
	}

	public ShouyouBaseParser getParser() {
		return parser;
	}

	public void setParser(ShouyouBaseParser parser) {
		this.parser = parser;
	}

	/**
	 * 获取当前请求的Hash值
	 * 
	 * @return
	 */
	public String getRequestHash() {
		// Returns null for a null or empty URL. Otherwise the key is the MD5 of url + '?' +
		// params.toString() as 32 lowercase hex characters, so the same URL and parameters map to
		// the same key. If MD5 is unavailable, the decimal String.hashCode of the same text is
		// used instead.
		String key = null;
		if (TextUtils.isEmpty(url)) {
			return key;
		}
		key = "";
		String request = url + "?" + params.toString();
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			if (digest != null) {
				digest.update(request.getBytes());
				key = bytesToHexString(digest.digest());
			}
		} catch (NoSuchAlgorithmException e) {
			key = String.valueOf(request.hashCode());
		}
		return key;
	}

	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF avoids sign extension, so byte -1 gives ff rather than ffffffff. A
			// single-digit result, such as a for 10, is padded to 0a.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
