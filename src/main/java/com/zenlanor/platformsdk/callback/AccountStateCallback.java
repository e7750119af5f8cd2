/*
 * Callback for a login state check with three outcomes. UserInfoFragment goes on to load details
 * only from onLoggedIn.
 */
package com.zenlanor.platformsdk.callback;

import com.zenlanor.platformsdk.bean.User;

/**
 * 登录状态检查的回调：本应用已登录、需要登录、或其他应用已登录
 */
public interface AccountStateCallback {

	public void onLoggedIn(User user);

	public void onNeedLogin(String msg);

	public void onOtherAppLogedIn(User user);

}
