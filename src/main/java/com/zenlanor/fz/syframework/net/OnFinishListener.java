/*
 * Single-method callback receiving the Response when a request finishes.
 */
package com.zenlanor.fz.syframework.net;

/**
 * 请求完成回调接口
 *
 */
public interface OnFinishListener {
	
	void onFinish(Response response);
}
