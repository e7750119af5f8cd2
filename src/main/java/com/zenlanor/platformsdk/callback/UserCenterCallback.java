package com.zenlanor.platformsdk.callback;

/**
 * 用户中心的回调：退出登录，或关闭页面
 */
public interface UserCenterCallback {

	public void onLogout();

	public void onCancel();

}
