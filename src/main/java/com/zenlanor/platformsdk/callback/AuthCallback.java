package com.zenlanor.platformsdk.callback;

/**
 * 授权回调接口，登录或者注册完成后会调用回调接口
 * 
 * 
 */
public interface AuthCallback {

	/**
	 * 当登录成功时，会回调此方法
	 * <p>
	 * 登录成功后，会返回如下信息
	 * 
	 * @param username
	 *            当前登录成功后的用户名
	 * @param uid
	 *            当前登录成功后的用户ID号
	 */
	public void onLoginSuccess(String username, String uid, String ppinf,
			String ppmdig, String pprdig);

	/**
	 * 当传入的用户信息为空，或者登录失败时回调该方法
	 */
	public void onLoginFailed(String errString);

	/**
	 * 当注册成功后，将回调该方法
	 */
	public void onRegisterSuccess();

	/**
	 * 当传入的用户信息为空，或者注册失败时回调该方法
	 */
	public void onRegisterFailed(String errString);

	/**
	 * 当自动登录成功时，会回调此方法
	 * <p>
	 * 登录成功后，会返回如下信息
	 * 
	 * @param username
	 *            当前登录成功后的用户名
	 * @param uid
	 *            当前登录成功后的用户ID号
	 */
	public void onAutoLoginSuccess(String username, String uid);

	/**
	 * 关闭页面时回调
	 */
	public void onCancel();

}
