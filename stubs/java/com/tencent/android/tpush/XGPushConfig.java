/*
 * Stand-in for Tencent push's com.tencent.android.tpush.XGPushConfig (served by no registry): the
 * debug switch of the push stand-in (see XGPushManager).
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        // Here this only turns on logging of feedback broadcasts.
        debug = enable;
    }
}
