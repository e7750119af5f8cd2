/*
 * Response bean that carries the mobile number bound to an account and a sid, on top of the shared
 * status and message.
 */
package com.zenlanor.platformsdk.bean;

/**
 * 帐号绑定的手机号
 */
public class CheckMobile extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String sid;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
