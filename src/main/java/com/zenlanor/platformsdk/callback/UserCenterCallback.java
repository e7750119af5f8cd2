/*
 * Callback with a single method, invoked when the user center page is closed.
 */
package com.zenlanor.platformsdk.callback;

/**
 * 用户中心的回调：关闭页面时调用
 */
public interface UserCenterCallback {

	public void onCancel();

}
