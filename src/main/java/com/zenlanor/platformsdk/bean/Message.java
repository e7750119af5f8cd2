/*
 * Response bean for a requested SMS code, holding codehash besides the inherited status and
 * message.
 */
package com.zenlanor.platformsdk.bean;

/**
 * 短信验证码请求的结果
 */
public class Message extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String codehash;

	public String getCodehash() {
		return codehash;
	}

	public void setCodehash(String codehash) {
		this.codehash = codehash;
	}

}
