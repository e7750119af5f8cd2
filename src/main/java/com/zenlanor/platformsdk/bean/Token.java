/*
 * Response bean holding the login tokens, client_key, username and the packageName of the app that
 * stored it. It is Serializable through BaseBean, so every field, including the token strings, is
 * part of any serialized form that gets written out.
 */
package com.zenlanor.platformsdk.bean;

/**
 * 登录令牌，保存在本地（SharedPreferences 与 SD 卡）以便自动登录；packageName 为保存它的应用
 */
public class Token extends BaseBean {

	/**
	 * The fixed serialVersionUID keeps previously saved tokens readable while the field layout
	 * stays compatible. Changing this value makes earlier saved copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String ppinf17173;
	private String pprdig17173;
	private String ppmdig17173;
	private String client_key;
	private String username;
	private String packageName;

	public String getPpinf17173() {
		return ppinf17173;
	}

	public void setPpinf17173(String ppinf17173) {
		this.ppinf17173 = ppinf17173;
	}

	public String getPprdig17173() {
		return pprdig17173;
	}

	public void setPprdig17173(String pprdig17173) {
		this.pprdig17173 = pprdig17173;
	}

	public String getPpmdig17173() {
		return ppmdig17173;
	}

	public void setPpmdig17173(String ppmdig17173) {
		this.ppmdig17173 = ppmdig17173;
	}

	public String getClient_key() {
		return client_key;
	}

	public void setClient_key(String client_key) {
		this.client_key = client_key;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
