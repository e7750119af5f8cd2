/*
 * Success callback that receives the typed result value together with its Response.
 */
package com.zenlanor.fz.syframework.net;

/**
 * 请求成功回调接口
 *
 */
public interface OnSuccessListener<V> {
	
	void onSuccess(V v, Response response);
}
