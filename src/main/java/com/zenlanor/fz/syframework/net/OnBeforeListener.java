/*
 * Single-method callback taking a Response, matching the onBefore signature used by the listener
 * classes.
 */
package com.zenlanor.fz.syframework.net;

public interface OnBeforeListener {
	void onBefore(Response response);
}
