/*
 * Stand-in for xUtils' com.lidroid.xutils.BitmapUtils (xUtils is served by no registry): the members
 * the app calls. It keeps downloaded images (GIFs among them, byte for byte) in a disk cache under
 * the path it is given, fetched through the configured Downloader on a background thread.
 */
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.bitmap.BitmapGlobalConfig;

import java.io.File;

public class BitmapUtils {

    public final BitmapGlobalConfig globalConfig;

    public BitmapUtils(Context context, String diskCachePath) {
        globalConfig = new BitmapGlobalConfig(diskCachePath);
    }

    /** The cached file of the image at uri, or null while it is not (yet) in the disk cache. */
    public File getBitmapFileFromDiskCache(String uri) {
        return globalConfig.getBitmapCache().getBitmapFileFromDiskCache(uri);
    }

    /** Downloads the image at uri into the disk cache on a background thread, unchanged. */
    public void downloadGif(Context context, String uri) {
        globalConfig.getBitmapCache().download(uri, globalConfig.getDownloader());
    }
}
