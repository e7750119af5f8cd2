/*
 * Writes debug logs under one tag: info lines only when L.isDebug is set, error lines always.
 */
package com.telnovel.game.util;

import android.util.Log;

/**
 * 调试日志输出
 */
public class TestUtils {

    private static final String TAG = "TestUtils";

    public static void logI(String msg) {
        if (L.isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
