/*
 * Holds the part shared by every response bean: a status string and a message. isValid is the
 * single success test that all subclasses inherit.
 */
package com.zenlanor.platformsdk.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 为 "1" 时请求成功，否则 msg 为错误提示
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String STATUS_SUCCESS = "1";

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * The comparison starts from the constant, so a null or missing status gives false instead of
	 * throwing.
	 */
	public boolean isValid() {
		return STATUS_SUCCESS.equals(status);
	}
}
