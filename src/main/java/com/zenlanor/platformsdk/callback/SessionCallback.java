/*
 * Callback delivering the session id needed before registration, or an error message.
 */
package com.zenlanor.platformsdk.callback;

/**
 * 获取会话ID的回调
 */
public interface SessionCallback {

	public void onSuccess(String sessionId);

	public void onFail(String error);

}
