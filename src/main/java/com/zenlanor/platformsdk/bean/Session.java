/*
 * Response bean carrying the session id needed for registration, plus the inherited status and
 * message.
 */
package com.zenlanor.platformsdk.bean;

/**
 * 注册所需的会话ID
 */
public class Session extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String sid;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
