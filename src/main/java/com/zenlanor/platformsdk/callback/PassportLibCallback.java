/*
 * Result callback for requests that return no data, such as login, registration, password and
 * avatar calls.
 */
package com.zenlanor.platformsdk.callback;

/**
 * 无返回数据的接口回调
 */
public interface PassportLibCallback {

	public void onSuccess();

	public void onFail(String error);

}
