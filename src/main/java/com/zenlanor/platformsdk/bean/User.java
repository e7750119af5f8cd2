/*
 * Response bean for detailed user information: ids and names, contact fields, flags for which
 * fields may be changed and which are bound, and an in-memory avatar bitmap. UserInfoFragment
 * reads the bind flags to choose between showing the mobile or email and showing a not-bound
 * label.
 */
package com.zenlanor.platformsdk.bean;

import android.graphics.Bitmap;

/**
 * 用户详细信息；头像不随对象序列化
 */
public class User extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String username;
	private String nickname;
	private String mobile;
	private String email;
	/**
	 * On a new instance these flags are false until they are set, so an unfilled user reads as
	 * neither changeable nor bound.
	 */
	private boolean usernameMutable;
	private boolean nicknameMutable;
	private boolean bindEmail;
	private boolean bindMobile;
	private String domain;
	/**
	 * The icon is transient because Bitmap is not Serializable, so after a round trip through
	 * serialization it comes back null. This is why callers check getIcon() for null before
	 * showing it.
	 */
	private transient Bitmap icon;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public boolean isUsernameMutable() {
		return usernameMutable;
	}

	public void setUsernameMutable(boolean usernameMutable) {
		this.usernameMutable = usernameMutable;
	}

	public boolean isNicknameMutable() {
		return nicknameMutable;
	}

	public void setNicknameMutable(boolean nicknameMutable) {
		this.nicknameMutable = nicknameMutable;
	}

	public boolean isBindEmail() {
		return bindEmail;
	}

	public void setBindEmail(boolean bindEmail) {
		this.bindEmail = bindEmail;
	}

	public boolean isBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(boolean bindMobile) {
		this.bindMobile = bindMobile;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

}
