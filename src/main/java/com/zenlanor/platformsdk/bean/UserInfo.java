/*
 * Response bean for a login authentication result. It holds the user's identity and contact
 * fields, four safe_status strings, and the three token strings. Token uses the same three token
 * field names, so values can be copied across through matching getters and setters.
 */
package com.zenlanor.platformsdk.bean;

/**
 * 登录认证后的用户信息与令牌
 */
public class UserInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String nickname;
	private String username;
	private String domain;
	private String mobile;
	private String email;
	/**
	 * The safe_status values are kept as raw strings. No parsing or allowed values are defined
	 * here, so callers can only compare them as text.
	 */
	private String safe_status_email;
	private String safe_status_mobile;
	private String safe_status_qq;
	private String safe_status_question;
	/**
	 * The token fields follow the order inf, mdig, rdig, which matches the argument order of
	 * LoginCallback.onSuccess and RefreshTokenCallback.onSuccess. Keep that order when passing
	 * them on, since all three are Strings and a swap would still compile.
	 */
	private String ppinf17173;
	private String ppmdig17173;
	private String pprdig17173;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSafe_status_email() {
		return safe_status_email;
	}

	public void setSafe_status_email(String safe_status_email) {
		this.safe_status_email = safe_status_email;
	}

	public String getSafe_status_mobile() {
		return safe_status_mobile;
	}

	public void setSafe_status_mobile(String safe_status_mobile) {
		this.safe_status_mobile = safe_status_mobile;
	}

	public String getSafe_status_qq() {
		return safe_status_qq;
	}

	public void setSafe_status_qq(String safe_status_qq) {
		this.safe_status_qq = safe_status_qq;
	}

	public String getSafe_status_question() {
		return safe_status_question;
	}

	public void setSafe_status_question(String safe_status_question) {
		this.safe_status_question = safe_status_question;
	}

	public String getPpinf17173() {
		return ppinf17173;
	}

	public void setPpinf17173(String ppinf17173) {
		this.ppinf17173 = ppinf17173;
	}

	public String getPpmdig17173() {
		return ppmdig17173;
	}

	public void setPpmdig17173(String ppmdig17173) {
		this.ppmdig17173 = ppmdig17173;
	}

	public String getPprdig17173() {
		return pprdig17173;
	}

	public void setPprdig17173(String pprdig17173) {
		this.pprdig17173 = pprdig17173;
	}

}
