/*
 * Wraps android.util.Log behind a static switch that starts off, so nothing is logged until
 * openLog is called.
 */
package com.zenlanor.platformsdk.utils;

import android.util.Log;

/**
 * SDK日志，openLog 打开、closeLog 关闭
 */
public class LOG {

	private static final String TAG = "PassportSDK";

	private static boolean isOpen = false;

	public static void openLog() {
		isOpen = true;
	}

	public static void closeLog() {
		isOpen = false;
	}

	public static void e(String msg) {
		if (isOpen) {
			// String.valueOf turns a null message into the text null instead of failing.
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (isOpen) {
			Log.i(TAG, String.valueOf(msg));
		}
	}
}
