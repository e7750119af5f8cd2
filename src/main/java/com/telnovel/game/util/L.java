/*
 * A logging wrapper. Debug and info messages go out only while isDebug is true, and errors always
 * go out. The single-argument forms use the "telnovel" tag.
 */
package com.telnovel.game.util;

import android.util.Log;

/**
 * Android Log系统简单包装类
 */
public class L {

    private static final String TAG = "telnovel";

    /**
     * Public and mutable, so any code can switch debug and info output off at runtime.
     */
    public static boolean isDebug = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
