/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.core.BitmapCache (xUtils is served by no
 * registry): the disk cache, one file a URL (named by the URL's MD5) under the cache path.
 */
package com.lidroid.xutils.bitmap.core;

import android.util.Log;

import com.lidroid.xutils.bitmap.download.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapCache {

    private static final String TAG = "BitmapCache";

    private static final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapCache");
            t.setDaemon(true);
            return t;
        }
    });

    private final File diskCacheDir;
    /** URLs being downloaded now, so that one URL is fetched once at a time. */
    private final Set<String> loading = new HashSet<String>();

    public BitmapCache(String diskCachePath) {
        diskCacheDir = new File(diskCachePath);
    }

    public void initDiskCache() {
        if (!diskCacheDir.isDirectory() && !diskCacheDir.mkdirs()) {
            Log.w(TAG, "cannot create " + diskCacheDir);
        }
    }

    public File getBitmapFileFromDiskCache(String uri) {
        File file = cacheFile(uri);
        return file.isFile() ? file : null;
    }

    /** Fetches uri through downloader into the cache on a background thread. */
    public void download(final String uri, final Downloader downloader) {
        synchronized (loading) {
            if (!loading.add(uri)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File target = cacheFile(uri);
                File temp = new File(target.getPath() + ".tmp");
                OutputStream out = null;
                try {
                    initDiskCache();
                    out = new FileOutputStream(temp);
                    long length = downloader.downloadToStream(uri, out);
                    out.close();
                    out = null;
                    if (length < 0 || !temp.renameTo(target)) {
                        Log.w(TAG, "cannot load " + uri);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "cannot load " + uri + ": " + e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    temp.delete();
                    synchronized (loading) {
                        loading.remove(uri);
                    }
                }
            }
        });
    }

    private File cacheFile(String uri) {
        return new File(diskCacheDir, md5(uri));
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
