/*
 * A plain holder filled in by Ajax.getResponse() for each callback; every setter stores its
 * argument as given.
 */
package com.zenlanor.fz.syframework.net;

import java.util.HashMap;

/**
 * 封装后的http返回信息：状态码、请求地址、响应头，以及数据是否来自缓存。
 */
public class Response {

	/**
	 * The request id taken from the HttpRequest.
	 */
	private int id;

	private String url;

	private int httpStatus;

	private boolean fromCache;

	/**
	 * The Last-Modified header as milliseconds since the epoch; 0 when the header is absent or
	 * cannot be parsed.
	 */
	private long lastModified;

	private long requestTime;

	/**
	 * Response headers as the request stored them; Ajax looks up "last-modified" in this map.
	 */
	private HashMap<String, String> headers;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public boolean isFromCache() {
		return fromCache;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}
}
