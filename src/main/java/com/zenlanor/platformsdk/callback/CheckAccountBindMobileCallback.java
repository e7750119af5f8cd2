/*
 * Callback for looking up the mobile bound to an account; ForgetPwdStep1 sends its SMS code to
 * that number.
 */
package com.zenlanor.platformsdk.callback;

/**
 * 查询帐号绑定手机的回调，成功时返回手机号
 */
public interface CheckAccountBindMobileCallback {

	public void onSuccess(String mobile);

	public void onFail(String error);

}
