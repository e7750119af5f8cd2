/*
 * Stand-in for Baidu push's com.baidu.android.pushservice.PushManager (served by no registry): a
 * plain stand-in with no push server behind it; it takes the calls and writes them to the log.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "BaiduPush";

    /** loginType 0 signs in with the api key. */
    public static void startWork(Context context, int loginType, String apiKey) {
        // Only logs; Baidu's library starts its push service and reports the binding.
        Log.i(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
    }

    public static void enableLbs(Context context) {
        Log.i(TAG, "enableLbs");
    }
}
