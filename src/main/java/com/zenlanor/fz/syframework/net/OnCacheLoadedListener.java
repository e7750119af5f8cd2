package com.zenlanor.fz.syframework.net;

/**
 * 缓存回调接口
 */
public interface OnCacheLoadedListener<V> {
	
	/**
	 * 从缓存读取数据回调
	 * @param v
	 * @param response
	 */
	void onCacheLoaded(V v, Response response);
}
