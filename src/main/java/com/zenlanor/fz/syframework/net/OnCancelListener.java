/*
 * Single-method callback receiving the Response of a request that was cancelled.
 */
package com.zenlanor.fz.syframework.net;

/**
 * 取消请求回调接口
 *
 */
public interface OnCancelListener {
	void onCancel(Response response);
}
