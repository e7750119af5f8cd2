/*
 * Fetches a captcha in two requests: a GET to the captcha endpoint whose JSON gives an image URL,
 * then a download of that URL through getBitmapFrom. getCaptcha and refreshCaptcha differ only in
 * their parameters and the codes they report. load carries the success and fail codes through both
 * stages, so the caller receives either the Bitmap or error text under the same pair.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.zenlanor.platformsdk.bean.Captcha;
import com.zenlanor.platformsdk.http.JsonHttpResponseHandler;
import com.zenlanor.platformsdk.http.RequestParams;
import com.zenlanor.platformsdk.net.NetManager;
import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取图片验证码：先取得图片地址，再下载图片。首次获取成功 10001、失败 10003；刷新成功 10002、失败 10004
 */
public class CaptchaTask extends BaseTask {

	public static final int GET_CAPTCHA_SUCCESS = 10001;
	public static final int REFRESH_CAPTCHA_SUCCESS = 10002;
	public static final int GET_CAPTCHA_FAIL = 10003;
	public static final int REFRESH_CAPTCHA_FAIL = 10004;

	public CaptchaTask(Context context) {
		super(context);
	}

	public void getCaptcha(String sid, Handler handler) {
		load(NetParam.getCaptchaParams(sid), GET_CAPTCHA_SUCCESS, GET_CAPTCHA_FAIL, handler);
	}

	public void refreshCaptcha(String sid, Handler handler) {
		load(NetParam.getRefreshCaptchaParams(sid), REFRESH_CAPTCHA_SUCCESS, REFRESH_CAPTCHA_FAIL, handler);
	}

	private void load(RequestParams params, final int success, final int fail, final Handler handler) {
		new NetManager(mContext).doGet(NetUrl.getCaptcha(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Any exception here lands in the catch and is reported as a connection error;
					// if parseCaptcha yields null, for example, the call to getUrl throws.
					// Failures inside the download arrive through the callback instead.
					Captcha captcha = NetParse.parseCaptcha(response);
					// A download error passes getBitmapFrom's own text, such as the empty-URL
					// message, on under the fail code.
					getBitmapFrom(captcha.getUrl(), new DownLoadCallback() {
						@Override
						public void onSuccess(Bitmap bitmap) {
							dispatchMessage(success, bitmap, handler);
						}

						@Override
						public void onFail(String error) {
							dispatchMessage(fail, error, handler);
						}
					});
				} catch (Exception e) {
					dispatchMessage(fail, "连接异常", handler);
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				dispatchMessage(fail, "请求失败", handler);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dispatchMessage(fail, "请求失败" + statusCode, handler);
			}
		});
	}
}
