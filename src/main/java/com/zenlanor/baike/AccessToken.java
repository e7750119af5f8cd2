/*
 * Serializable holder for a login token, its timing fields and the account fields, with no checks
 * on the values. serialVersionUID is fixed, so stored or passed instances keep reading back as
 * long as the fields stay compatible.
 */
package com.zenlanor.baike;

import java.io.Serializable;

/**
 * 登录认证信息：令牌、有效期、保存时间、社交账号ID及登录类型
 */
public class AccessToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accessToken;
	private long expiresTime;
	private long saveOauthTime;
	private String socialId;
	private String type;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public long getSaveOauthTime() {
		return saveOauthTime;
	}

	public void setSaveOauthTime(long saveOauthTime) {
		this.saveOauthTime = saveOauthTime;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Builds JSON text by hand: the numbers are unquoted, the strings are quoted, and a null
		// string shows up as null inside quotes.
		return "{\"accessToken\":\"" + accessToken + "\",\"expiresTime\":" + expiresTime
				+ ",\"saveOauthTime\":" + saveOauthTime + ",\"socialId\":\"" + socialId
				+ "\",\"type\":\"" + type + "\"}";
	}
}
