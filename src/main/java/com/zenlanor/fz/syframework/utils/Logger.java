/*
 * Wraps android.util.Log so that every call logs only while SYConfig.IS_DEBUG is true, and does
 * nothing otherwise. Overloads that take an Exception first turn it into a stack-trace string with
 * ToolUtil.getStackTraceString and then log that text. The d overloads accept booleans, arbitrary
 * objects, throwables or two joined strings, and f marks a message by prefixing its tag.
 */
package com.zenlanor.fz.syframework.utils;

import android.util.Log;

import com.zenlanor.fz.syframework.SYConfig;

/**
 *Log
 */
public final class Logger {

	/**
	 * 参数错误，异常以及错误能够影响程序正常运行的逻辑
	 * 
	 * @param tag
	 *            标记当前log信息的位置
	 * @param msg
	 *            log需要记录的信息
	 */
	public static void e(String tag, String msg) {
		if (SYConfig.IS_DEBUG)
			Log.e(tag, msg);
	}

	public static void e(String tag, Exception ex) {
		// The debug check runs inside e(String, String), so the stack-trace string is built even
		// when logging is off.
		e(tag, ToolUtil.getStackTraceString(ex));
	}

	/**
	 * 警告信息，对程序的运行不产生影响，当需要判断这个警告的原因和提示建议时使用
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (SYConfig.IS_DEBUG)
			Log.e(tag, msg);
	}

	public static void w(String tag, Exception ex) {
		if (SYConfig.IS_DEBUG)
			w(tag, ToolUtil.getStackTraceString(ex));
	}

	public static void d(String tag, boolean msg) {
		if (SYConfig.IS_DEBUG)
			Log.d(tag, msg ? "true" : "false");
	}

	/**
	 * 调试信息，用于开销比较大的调试信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, Object msg) {
		if (SYConfig.IS_DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, Exception ex) {
		if (SYConfig.IS_DEBUG)
			Log.d(tag, ToolUtil.getStackTraceString(ex));
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (SYConfig.IS_DEBUG)
			Log.d(tag, msg, tr);
	}

	public static void d(String tag, String msg, String message) {
		// The two parts are joined with a bar, so d("Net", "GET", "200") logs "GET|200".
		if (SYConfig.IS_DEBUG)
			Log.d(tag, msg + "|" + message);
	}

	public static void f(String tag, String msg) {
		if (SYConfig.IS_DEBUG)
			Log.e("FATAL | " + tag, msg);
	}
}
