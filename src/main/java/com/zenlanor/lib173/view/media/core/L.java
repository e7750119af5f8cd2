/*
 * Writes info-level messages to Android's log under a fixed tag or a given one, skipping empty
 * text or tags and doing nothing while allowLog is false.
 */
package com.zenlanor.lib173.view.media.core;

import android.text.TextUtils;
import android.util.Log;

public class L {
    private static boolean allowLog = true;

    private static final String TAG = "VideoPlayer";

    void i(String text) {
        if (allowLog && !TextUtils.isEmpty(text)) {
            Log.i(TAG, text);
        }
    }

    static void i(String tag, String text) {
        if (allowLog && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(text)) {
            Log.i(tag, text);
        }
    }
}
