/*
 * HttpPost2 calls this with a null Response, bytes read so far, and content length.
 */
package com.zenlanor.fz.syframework.net;

/**
 * 下载进度回调接口
 */
public interface OnProgressListener {
	
	void onProgress(Response response, long downLoaded, long totalSize);
}
