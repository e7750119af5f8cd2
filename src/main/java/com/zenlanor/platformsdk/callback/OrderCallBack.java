/*
 * Callback for the payment screen, with one method per outcome: success, failure, timeout,
 * unauthorized or exit.
 */
package com.zenlanor.platformsdk.callback;

/**
 * 支付界面的回调
 */
public interface OrderCallBack {

	public void onSuccess();

	public void onFailed();

	public void onTimeOut();

	public void unautherized();

	public void onExit();

}
