/*
 * Runs one Ajax request as an AsyncTask. onPreExecute fires the before callback on the UI thread
 * and may parse cached data first. doInBackground sends the HttpRequest and parses a 200 response.
 * onPostExecute then hands the result to Ajax.run. Progress reported by the request is relayed
 * through publishProgress. isCanceled gates every later callback, and destory also drops the Ajax
 * reference.
 */
package com.zenlanor.fz.syframework.net;

import android.os.AsyncTask;

import com.zenlanor.fz.syframework.parser.Parser;
import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;

/**
 * 网络连接任务
 * 
 */
public class AjaxTask extends AsyncTask<Ajax, Long, Object> implements
		OnProgressListener {

	private static final String LOG_TAG = AjaxTask.class.getName();

	/**
	 * This field is volatile because cancel writes it from the caller's thread, while
	 * doInBackground and onProgress read it on the worker thread.
	 */
	private volatile boolean isCanceled = false;

	private Ajax mAjax;

	/**
	 * 异常是否发生，此任务的生命周期是否结束
	 */
	private boolean isError = false;

	public AjaxTask(Ajax ajax) {
		mAjax = ajax;
	}

	@Override
	protected void onPreExecute() {
		mAjax.performOnBefore();
		final HttpRequest mHttpRequest = mAjax.getHttpRequest();
		// 有解析器和缓存监听器时先加载缓存
		if (mAjax.getParser() != null
				&& mAjax.getOnCacheLoadedListener() != null) {
			// The cache is loaded only when both a parser and a cache listener are set, and it
			// runs on the UI thread before the network request.
			boolean isCacheLoaded = mHttpRequest.loadCache();
			if (isCacheLoaded) {
				Object data = parseRequest(mAjax.getParser(), mHttpRequest);
				if (data != null) {
					mAjax.performOnCacheLoaded(data);
				}
			}
		}
	}

	@Override
	public void onProgress(Response response, long progress, long max) {
		// HttpRequest calls this on the worker thread. publishProgress carries [progress, max] to
		// onProgressUpdate on the UI thread.
		if (!isCanceled)
			publishProgress(progress, max);
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		// 任务已销毁时不执行接下来的操作
		if (mAjax != null) {
			mAjax.performOnProgress(values[0], values[1]);
		}
	}

	@Override
	protected Object doInBackground(Ajax... ajaxs) {
		Object data = null;
		final Ajax mCurrentajax = this.mAjax;
		if (mCurrentajax == null)
			return null;
		final HttpRequest mHttpRequest = mCurrentajax.getHttpRequest();
		if (mCurrentajax.getOnProgressListener() != null) {
			mHttpRequest.setOnProgressListener(this);
		}

		if (mCurrentajax.getParser() != null
				|| mCurrentajax.getOnSuccessListener() != null) {
		} else {
			// With neither a parser nor a success listener, the response body is not needed.
			mHttpRequest.setIsNeedResponse(false);
		}

		// 请求发送失败时记为出错
		isError = !mHttpRequest.send();

		// 当数据没有出错并且执行没有被取消时才解析数据data
		if (!isError && !isCanceled) {
			// 当有成功监听器并且请求结果成功时才进行后续操作
			if (mCurrentajax.getOnSuccessListener() != null
					&& mHttpRequest.getHttpStatus() == 200) {
				// 数据解析
				data = parseRequest(mCurrentajax.getParser(), mHttpRequest);
				// 解析数据后，若data为空则真实报错
				if (data == null) {
					// A 200 response that parses to null counts as an error, including when no
					// parser is set. Example: with a 404 status, parsing is skipped, null is
					// returned and isError stays false.
					isError = true;
					return null;
				}
			}
		}
		// The result is null when no success listener is set, even if the request succeeded.
		return data;
	}

	/**
	 * 数据解析，把Http返回的数据根据解析器解析
	 * 
	 * @param transformer
	 *            解析器
	 * @param request
	 *            http请求
	 * @return 解析后的数据
	 */
	@SuppressWarnings("rawtypes")
	public Object parseRequest(Parser transformer, HttpRequest request) {
		// The method returns null when the parser is missing or throws. A thrown exception is
		// logged with the request id and its stack trace and is not rethrown.
		Object res = null;
		if (transformer == null) {
			Logger.e(LOG_TAG, "You should set a parser.");
		} else {
			try {
				res = transformer.parse(request.getResponseData(),
						request.getCharset());
			} catch (Exception e) {
				// 用详细的错误信息来记录错误
				Logger.e(LOG_TAG,
						"ajaxId:" + request.getId() + ":"
								+ ToolUtil.getStackTraceString(e));
			}
		}

		return res;
	}

	public boolean isError() {
		return isError;
	}

	@Override
	protected void onPostExecute(Object data) {
		// 任务已销毁或已取消时不执行接下来的操作
		if (mAjax != null && !isCanceled) {
			// Ajax.run is skipped once the task is cancelled or destroyed.
			mAjax.run(data);
		}
	}

	@Override
	protected void onCancelled() {
		// 任务已销毁时不执行接下来的操作
		if (mAjax != null) {
			// After cancel(true), AsyncTask calls this on the UI thread instead of onPostExecute.
			mAjax.performOnCancel();
		}
	}

	/**
	 * 取消此任务
	 */
	public void cancel() {
		// cancel(true) can interrupt the worker thread, and the request's own cancel stops its
		// network work.
		super.cancel(true);
		isCanceled = true;
		if (mAjax != null) {
			HttpRequest mHttpRequest = mAjax.getHttpRequest();
			if (mHttpRequest != null) {
				mHttpRequest.cancel();
			}
		}
	}

	/**
	 * 取消任务并销毁对Ajax的引用
	 */
	public void destory() {
		// When destory is called on the main thread, mAjax is null before onCancelled can run, so
		// no cancel callback reaches the Ajax.
		cancel();
		if (mAjax != null) {
			this.mAjax = null;
		}
	}

}
