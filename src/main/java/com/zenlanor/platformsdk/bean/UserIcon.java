package com.zenlanor.platformsdk.bean;

/**
 * 用户头像地址
 */
public class UserIcon extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
