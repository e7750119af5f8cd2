/*
 * Callback delivering a User from a details request; UserInfoFragment renders it through showUser.
 */
package com.zenlanor.platformsdk.callback;

import com.zenlanor.platformsdk.bean.User;

/**
 * 获取用户详细信息的回调
 */
public interface UserInfoCallback {

	public void onSuccess(User user);

	public void onFail(String error);

}
