/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.BitmapGlobalConfig (xUtils is served by no
 * registry): the disk cache and the downloader that a BitmapUtils uses.
 */
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.bitmap.core.BitmapCache;
import com.lidroid.xutils.bitmap.download.Downloader;
import com.lidroid.xutils.bitmap.download.SimpleDownloader;

public class BitmapGlobalConfig {

    private final BitmapCache bitmapCache;
    private Downloader downloader = new SimpleDownloader();

    public BitmapGlobalConfig(String diskCachePath) {
        bitmapCache = new BitmapCache(diskCachePath);
    }

    public BitmapCache getBitmapCache() {
        return bitmapCache;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }
}
