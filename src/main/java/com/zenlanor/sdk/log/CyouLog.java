/*
 * Logs through android.util.Log with the given class's simple name as the tag; both methods are
 * gated by the public isDebug flag, which starts true.
 */
package com.zenlanor.sdk.log;

import android.util.Log;

/**
 * 日志输出，以调用类的简单类名作为TAG
 */
public class CyouLog {

	public static boolean isDebug = true;

	public static void d(Class<?> cls, String msg) {
		if (isDebug) {
			Log.d(cls.getSimpleName(), String.valueOf(msg));
		}
	}

	public static void e(Class<?> cls, String msg) {
		if (isDebug) {
			Log.e(cls.getSimpleName(), String.valueOf(msg));
		}
	}
}
