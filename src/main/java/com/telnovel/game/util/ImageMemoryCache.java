/*
 * An in-memory LRU cache of bitmaps keyed by URL, with its byte limit sized from the device's
 * per-app memory class.
 */
package com.telnovel.game.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，占应用可用内存的八分之一
 */
public class ImageMemoryCache {

    private final LruCache<String, Bitmap> mCache;

    public ImageMemoryCache(Context context) {
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so a memory class of 64 gives a limit of 8,388,608
        // bytes.
        mCache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are counted in bytes to match the limit: a 100x100 ARGB_8888 bitmap has
                // 400 row bytes and counts as 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public Bitmap getBitmapFromCache(String url) {
        return mCache.get(url);
    }

    public void addBitmapToCache(String url, Bitmap bitmap) {
        // Null keys or values are skipped, because LruCache.put rejects them.
        if (url != null && bitmap != null) {
            mCache.put(url, bitmap);
        }
    }
}
