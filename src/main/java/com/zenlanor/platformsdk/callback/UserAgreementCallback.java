/*
 * Callback delivering the user agreement text, or an error message on failure.
 */
package com.zenlanor.platformsdk.callback;

/**
 * 获取用户协议的回调
 */
public interface UserAgreementCallback {

	public void onSuccess(String agreement);

	public void onFail(String error);

}
