/*
 * The disk layer of image caching. saveBitmap writes a bitmap as PNG under the ImgCach folder of
 * StorageUtil.getFileDir(), and getImage reads it back. Both locate the file through getFile,
 * which names it by the MD5 of the URL.
 */
package com.telnovel.game.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片文件缓存，存在应用目录的 ImgCach 下，以地址的摘要为文件名
 */
public class ImageFileCache {

    private static final String CACHE_DIR = "ImgCach";

    public Bitmap getImage(String url) {
        File file = getFile(url);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // A file that no longer decodes is deleted, so later lookups return null without trying to
        // decode it again.
        if (bitmap == null) {
            file.delete();
        }
        return bitmap;
    }

    public void saveBitmap(Bitmap bitmap, String url) {
        // Nothing is written when there is no bitmap or when external media isn't mounted.
        if (bitmap == null || !PhoneUtils.isExternalMediaMounted()) {
            return;
        }
        File file = getFile(url);
        // Creates the cache folder on the first save.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            L.e("ImageFileCache", "Save image fail: " + e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    private File getFile(String url) {
        return new File(StorageUtil.getFileDir() + "/" + CACHE_DIR, MD5.toMd5(url));
    }
}
