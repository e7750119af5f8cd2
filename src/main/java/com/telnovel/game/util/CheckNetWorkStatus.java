/*
 * Reports whether an active network is connected, returning false rather than throwing when the
 * context or the connectivity service is missing.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络状态
 */
public class CheckNetWorkStatus {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that is still
        // connecting also gives false.
        return info != null && info.isConnected();
    }
}
