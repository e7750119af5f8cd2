/*
 * Login callback whose token arguments arrive in ppinf, ppmdig, pprdig order; onNeedCaptcha hands
 * over the captcha image.
 */
package com.zenlanor.platformsdk.callback;

import android.graphics.Bitmap;

/**
 * 登录的回调：成功时返回用户名、UID与三个令牌；服务器要求验证码时返回验证码图片
 */
public interface LoginCallback {

	public void onSuccess(String userName, String uid, String ppinf, String ppmdig, String pprdig);

	public void onFail(String error);

	public void onNeedCaptcha(Bitmap bitmap);

}
