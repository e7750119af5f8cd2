/*
 * Callback for fetching an image captcha, delivering the decoded image or an error message.
 */
package com.zenlanor.platformsdk.callback;

import android.graphics.Bitmap;

/**
 * 获取图片验证码的回调
 */
public interface CaptchaCallback {

	public void onSuccess(Bitmap bitmap);

	public void onFail(String error);

}
