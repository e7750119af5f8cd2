/*
 * Shared plumbing for every task. request sends a GET or POST through NetManager and feeds the
 * JSON object body to a Parser. It then turns the bean into a success or fail message on the
 * caller's Handler. getBitmapFrom downloads bytes and decodes them into a Bitmap for a
 * DownLoadCallback. Subclasses supply only the URL, parameters, parser, codes and the Result that
 * picks the payload.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.zenlanor.platformsdk.bean.BaseBean;
import com.zenlanor.platformsdk.http.BinaryHttpResponseHandler;
import com.zenlanor.platformsdk.http.JsonHttpResponseHandler;
import com.zenlanor.platformsdk.http.RequestParams;
import com.zenlanor.platformsdk.net.NetManager;
import com.zenlanor.platformsdk.utils.LOG;
import com.zenlanor.platformsdk.utils.SPUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有任务的基类：结果以 what 码和数据经 Handler 发回调用者。失败时的数据总是错误提示文字
 */
public abstract class BaseTask {

	protected Context mContext;
	protected SPUtil mSp;

	public BaseTask(Context context) {
		mContext = context;
		mSp = new SPUtil(context);
	}

	/**
	 * A null handler makes this a no-op, so a task can be started without listening for its
	 * result.
	 */
	protected void dispatchMessage(int what, Object obj, Handler handler) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}

	/** 把接口返回的JSON解析为 {@link BaseBean} */
	protected interface Parser {
		BaseBean parse(JSONObject response) throws JSONException;
	}

	/** 从解析成功的 {@link BaseBean} 中取出要交给调用者的数据 */
	protected interface Result {
		Object get(BaseBean bean);
	}

	/**
	 * 发出一个接口请求：返回 status 成功时以 success 码发出 result 取得的数据，否则以 fail 码发出错误提示
	 */
	protected void request(boolean post, String url, RequestParams params, final Parser parser,
			final int success, final Result result, final int fail, final Handler handler) {
		JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				LOG.e("onSuccess JSONObject=" + response.toString());
				try {
					BaseBean bean = parser.parse(response);
					// A bean that is null or fails isValid goes out under the fail code with its
					// own msg, so server-side errors reach the caller as text.
					if (bean != null && bean.isValid()) {
						dispatchMessage(success, result.get(bean), handler);
					} else {
						dispatchMessage(fail, bean == null ? "连接异常" : bean.getMsg(), handler);
					}
				} catch (JSONException e) {
					dispatchMessage(fail, "连接异常", handler);
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A body that is not a JSON object, such as an array or an HTML page, is reported
				// as a plain request failure.
				dispatchMessage(fail, "请求失败", handler);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// The failure text is followed by the status, e.g. 404, or by 0 when no response
				// arrived.
				dispatchMessage(fail, "请求失败" + statusCode, handler);
			}
		};
		NetManager netManager = new NetManager(mContext);
		if (post) {
			netManager.doPost(url, params, responseHandler);
		} else {
			netManager.doGet(url, params, responseHandler);
		}
	}

	/** 下载图片 */
	protected void getBitmapFrom(String url, final DownLoadCallback callback) {
		// An empty URL fails at once through the callback, and no request is made.
		if (url == null || url.length() == 0) {
			callback.onFail("图片地址为空");
			return;
		}
		new NetManager(mContext).customBinaryGet(url, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// decodeByteArray returns null for bytes that are not an image, and that case is
				// reported like an empty body.
				Bitmap bitmap = binaryData == null ? null : BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
				if (bitmap != null) {
					callback.onSuccess(bitmap);
				} else {
					callback.onFail("图片解析失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				callback.onFail("下载失败" + statusCode);
			}
		});
	}
}
