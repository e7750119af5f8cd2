/*
 * Receives the result of getBitmapFrom: either a decoded Bitmap or error text.
 */
package com.zenlanor.platformsdk.task;

import android.graphics.Bitmap;

/**
 * 图片下载的回调
 */
public interface DownLoadCallback {

	public void onSuccess(Bitmap bitmap);

	public void onFail(String error);

}
