/*
 * Downloads and decodes one image over HTTP. It returns null for a non-200 status, a network
 * failure or a bitmap that doesn't decode, instead of throwing.
 */
package com.telnovel.game.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络下载图片
 */
public class ImageGetFromHttp {

    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading can each block the calling thread for up to 15 seconds.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The inner finally closes the stream once decoding ends, and the outer finally
                // disconnects even after the early non-200 return or an exception.
                in.close();
            }
        } catch (Exception e) {
            L.e("ImageGetFromHttp", "Download image fail: " + url + ", " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
