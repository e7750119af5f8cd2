/*
 * Callback for requesting an SMS code; the fragments start their resend countdown only from
 * onSuccess.
 */
package com.zenlanor.platformsdk.callback;

/**
 * 发送短信验证码的回调
 */
public interface MessageCallback {

	public void onSuccess(String result);

	public void onFail(String error);

}
