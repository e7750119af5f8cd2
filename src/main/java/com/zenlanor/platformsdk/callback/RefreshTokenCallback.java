/*
 * Callback for a token refresh, passing the three new tokens in ppinf, ppmdig, pprdig order.
 */
package com.zenlanor.platformsdk.callback;

/**
 * 刷新令牌的回调，成功时返回新的三个令牌
 */
public interface RefreshTokenCallback {

	public void onSuccess(String ppinf, String ppmdig, String pprdig);

	public void onFail(String error);

}
