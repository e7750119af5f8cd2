package com.zenlanor.platformsdk.bean;

/**
 * 用户协议
 */
public class UserAgreement extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String agreement;

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

}
