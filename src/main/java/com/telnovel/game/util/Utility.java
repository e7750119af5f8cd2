/*
 * Checks the active network's type, and decodes image files with retries when memory runs low.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型判断与图片解码
 */
public class Utility {

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // The network must be connected, so a Wi-Fi network that is still connecting counts as
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前是否为移动网络（非 WiFi）
     */
    public static boolean is2G(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Any connected mobile network matches, whatever its generation.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 上传图片的解码
     */
    public static class UploadImageUtils {

        /**
         * 解码图片，内存不足时加大采样率重试
         */
        public static Bitmap safeDecodeBimtapFile(String path, BitmapFactory.Options options) {
            BitmapFactory.Options opts = options == null ? new BitmapFactory.Options() : options;
            // A sample size below 1 is raised to 1 so that the doubling below actually grows it.
            if (opts.inSampleSize < 1) {
                opts.inSampleSize = 1;
            }
            // Makes up to five tries with sample sizes 1, 2, 4, 8 and 16, doubling after each
            // OutOfMemoryError, and returns null after the fifth failure. The caller's options
            // object is changed in place.
            for (int i = 0; i < 5; i++) {
                try {
                    return BitmapFactory.decodeFile(path, opts);
                } catch (OutOfMemoryError e) {
                    opts.inSampleSize *= 2;
                }
            }
            return null;
        }
    }
}
