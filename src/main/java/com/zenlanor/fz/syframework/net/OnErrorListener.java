/*
 * Error callback that receives both the Ajax object and its Response.
 */
package com.zenlanor.fz.syframework.net;

/**
 * 错误请求回调接口
 *
 */
public interface OnErrorListener {
	void onError(Ajax ajax, Response response);
}
