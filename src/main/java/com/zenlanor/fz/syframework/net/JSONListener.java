/*
 * Listener for JSONObject results whose callbacks all have empty bodies, so a subclass overrides
 * only the events it needs and the others do nothing.
 */
package com.zenlanor.fz.syframework.net;

import org.json.JSONObject;

public class JSONListener implements AjaxListener<JSONObject>{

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
	public void onBefore(Response mResponse) {
		
	}

	@Override
	public void onSuccess(JSONObject v, Response response) {
		
	}

	@Override
	public void onProgress(Response response, long downLoaded, long totalSize) {
		
	}

	@Override
	public void onCacheLoaded(JSONObject v, Response response) {
		
	}

}
