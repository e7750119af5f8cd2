package com.telnovel.game.shouyounet;

import org.apache.http.Header;

/**
 * 一次请求的应答信息：请求id、状态码、响应头和对应的请求。
 */
public class Response {

	private int id;

	private int httpStatus;

	private Header[] headers;

	private RequestTask requestTask;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public Header[] getHeaders() {
		return headers;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	public RequestTask getRequestTask() {
		return requestTask;
	}

	public void setRequestTask(RequestTask requestTask) {
		this.requestTask = requestTask;
	}

	/**
	 * 从响应头Set-Cookie中取指定名称的值
	 * 
	 * @return 没有时为null
	 */
	public String getCookie(String name) {
		if (headers == null || name == null) {
			return null;
		}
		for (Header header : headers) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getName()) || header.getValue() == null) {
				continue;
			}
			String pair = header.getValue().split(";")[0];
			int index = pair.indexOf('=');
			if (index > 0 && name.equals(pair.substring(0, index).trim())) {
				return pair.substring(index + 1).trim();
			}
		}
		return null;
	}
}
