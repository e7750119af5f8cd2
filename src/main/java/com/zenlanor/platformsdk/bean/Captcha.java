/*
 * Response bean for an image captcha. It adds two check values and the image address to the status
 * and message fields inherited from BaseBean.
 */
package com.zenlanor.platformsdk.bean;

/**
 * 图片验证码：两个校验值与图片地址
 */
public class Captcha extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String hash1;
	private String hash2;
	private String url;

	public String getHash1() {
		return hash1;
	}

	public void setHash1(String hash1) {
		this.hash1 = hash1;
	}

	public String getHash2() {
		return hash2;
	}

	public void setHash2(String hash2) {
		this.hash2 = hash2;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
