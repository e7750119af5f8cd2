/*
 * Listener for Bitmap results whose callbacks all have empty bodies, so a subclass overrides only
 * the events it needs and ignores the rest.
 */
package com.zenlanor.fz.syframework.net;

import android.graphics.Bitmap;

public class ImageListener implements AjaxListener<Bitmap> {

	@Override
	public void onFinish(Response response) {

	}

	@Override
	public void onCancel(Response response) {

	}

	@Override
	public void onError(Ajax ajax, Response response) {

	}

	@Override
	public void onBefore(Response mRsponse) {

	}

	@Override
	public void onSuccess(Bitmap v, Response response) {

	}

	@Override
	public void onProgress(Response response, long downLoaded, long totalSize) {

	}

	@Override
	public void onCacheLoaded(Bitmap v, Response response) {

	}

}
