/*
 * Stand-in for afinal's image loader as the app imports it under net.tsz.afinal.bitmap.display
 * (afinal is served by no registry; net.tsz.afinal.FinalBitmap is the same loader under its other
 * name). It loads the image at a URL into a view on a background thread, through a memory cache
 * and a disk cache as the app configures them, showing the loading image meanwhile and the failure
 * image when the load fails. Only the members the app calls.
 */
package net.tsz.afinal.bitmap.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

    private static final String TAG = "FinalBitmap";

    public static final int FROM_DISK = 1;
    public static final int FROM_NETWORK = 2;

    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalBitmap");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
    /** The URL each view waits for, so that a view reused for another URL drops the older answer. */
    private final Map<View, String> pending = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private SimpleDisplayer displayer = new SimpleDisplayer();
    private String diskCachePath;
    private long diskCacheSize = 20 * 1024 * 1024;
    private float memoryCachePercent = 0.05f;
    private boolean recycleImmediately = true;
    private LruCache<String, Bitmap> memoryCache;
    private final Map<Integer, Bitmap> resourceBitmaps = new java.util.HashMap<Integer, Bitmap>();
    private final Object pauseLock = new Object();
    private boolean pauseWork = false;
    private File diskCacheDir;

    protected FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        displayConfig.setBitmapWidth(dm.widthPixels);
        displayConfig.setBitmapHeight(dm.heightPixels);
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void configDiskCachePath(String path) {
        diskCachePath = path;
    }

    /** Share of the VM's memory (0.05 to 0.8) the memory cache may hold. */
    public void configMemoryCachePercent(float percent) {
        memoryCachePercent = Math.max(0.05f, Math.min(0.8f, percent));
    }

    public void configDiskCacheSize(int size) {
        diskCacheSize = size;
    }

    /** Whether a bitmap pushed out of the memory cache is recycled at once. */
    public void configRecycleImmediately(boolean recycleImmediately) {
        this.recycleImmediately = recycleImmediately;
    }

    public void configLoadingImage(int resId) {
        displayConfig.setLoadingBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public void configLoadingImage(Bitmap bitmap) {
        displayConfig.setLoadingBitmap(bitmap);
    }

    public void configLoadfailImage(int resId) {
        displayConfig.setLoadfailBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public void configDisplayer(SimpleDisplayer displayer) {
        this.displayer = displayer;
    }

    public BitmapDisplayConfig getDefaultConfig() {
        return displayConfig;
    }

    /** Sets up the caches with the configured sizes and path. */
    public synchronized void init() {
        int maxBytes = (int) (Runtime.getRuntime().maxMemory() * memoryCachePercent);
        memoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                if (evicted && recycleImmediately && !oldValue.isRecycled()) {
                    oldValue.recycle();
                }
            }
        };
        diskCacheDir = diskCachePath != null ? new File(diskCachePath) : Utils.getDiskCacheDir(context, "afinalCache");
        diskCacheDir.mkdirs();
    }

    private synchronized void ensureInit() {
        if (memoryCache == null) {
            init();
        }
    }

    /** Shows the image at uri in view: from memory at once, else from disk or the network. */
    public void display(View view, String uri) {
        BitmapDisplayConfig config = displayConfig;
        load(view, uri, null, config.getBitmapWidth(), config.getBitmapHeight(), config.getLoadingBitmap(),
                config.getLoadfailBitmap(), true, true);
    }

    /**
     * As display(view, uri), with defBitmap (else the drawable defResId) shown while it loads and
     * when it fails; useDiskCache says whether the image is read from and kept in the disk cache.
     */
    public void display(View view, String uri, int defResId, Bitmap defBitmap, boolean useDiskCache) {
        Bitmap def = defaultBitmap(defResId, defBitmap);
        load(view, uri, null, displayConfig.getBitmapWidth(), displayConfig.getBitmapHeight(), def, def,
                useDiskCache, true);
    }

    /** As above, decoded to the size given as "WxH" (the default size when it is not). */
    public void display(View view, String uri, String size, int defResId, Bitmap defBitmap, boolean useDiskCache) {
        int width = displayConfig.getBitmapWidth();
        int height = displayConfig.getBitmapHeight();
        if (size != null) {
            String[] wh = size.toLowerCase().split("x");
            try {
                if (wh.length == 2) {
                    width = Integer.parseInt(wh[0].trim());
                    height = Integer.parseInt(wh[1].trim());
                }
            } catch (NumberFormatException ignored) {
            }
        }
        Bitmap def = defaultBitmap(defResId, defBitmap);
        load(view, uri, null, width, height, def, def, useDiskCache, true);
    }

    /** As above, decoded to width x height. */
    public void display(View view, String uri, int width, int height, int defResId, Bitmap defBitmap,
            boolean useDiskCache) {
        Bitmap def = defaultBitmap(defResId, defBitmap);
        load(view, uri, null, width, height, def, def, useDiskCache, true);
    }

    /** As display, and when uri fails, loads retryUri instead. */
    public void displayRetry(View view, String uri, String retryUri, int defResId, Bitmap defBitmap,
            boolean useDiskCache) {
        Bitmap def = defaultBitmap(defResId, defBitmap);
        load(view, uri, retryUri, displayConfig.getBitmapWidth(), displayConfig.getBitmapHeight(), def, def,
                useDiskCache, true);
    }

    /** As display, for large images: the memory cache neither serves nor keeps it. */
    public void displayIgnoreMemory(View view, String uri, int width, int height, int defResId, Bitmap defBitmap,
            boolean useDiskCache) {
        Bitmap def = defaultBitmap(defResId, defBitmap);
        load(view, uri, null, width, height, def, def, useDiskCache, false);
    }

    private void load(final View view, final String uri, final String retryUri, final int width, final int height,
            Bitmap loadingBitmap, final Bitmap failBitmap, final boolean useDisk, final boolean useMemory) {
        ensureInit();
        final BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingBitmap(loadingBitmap);
        config.setLoadfailBitmap(failBitmap);
        config.setBitmapWidth(width);
        config.setBitmapHeight(height);
        if (uri == null || uri.length() == 0) {
            pending.remove(view);
            displayer.loadFailDisplay(view, failBitmap, FROM_NETWORK);
            return;
        }
        Bitmap cached = useMemory ? memoryCache.get(uri) : null;
        if (cached != null && !cached.isRecycled()) {
            pending.remove(view);
            SimpleDisplayer.setBitmap(view, cached);
            displayer.loadCompletedFromCacheDisplay();
            return;
        }
        pending.put(view, uri);
        if (loadingBitmap != null) {
            SimpleDisplayer.setBitmap(view, loadingBitmap);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                waitIfPaused();
                int from = FROM_DISK;
                Bitmap bitmap = null;
                if (useDisk) {
                    bitmap = decodeFile(diskFile(uri), config);
                }
                if (bitmap == null) {
                    bitmap = decodeFile(disk2File(uri), config);
                }
                if (bitmap == null) {
                    from = FROM_NETWORK;
                    bitmap = fetch(uri, config);
                    if (bitmap == null && retryUri != null && retryUri.length() > 0) {
                        bitmap = fetch(retryUri, config);
                    }
                }
                if (bitmap != null && useMemory) {
                    memoryCache.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                final int fromType = from;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        if (result != null) {
                            displayer.loadCompletedisplay(view, result, config, fromType);
                        } else {
                            displayer.loadFailDisplay(view, failBitmap, fromType);
                        }
                    }
                });
            }
        });
    }

    /**
     * The image at uri from the network, through the disk cache: a load without useDisk is not served
     * from it, but keeps what it downloaded there, where the app reads a shown image back (to save it).
     */
    private Bitmap fetch(String uri, BitmapDisplayConfig config) {
        File target = diskFile(uri);
        if (!download(uri, target)) {
            return null;
        }
        Bitmap bitmap = decodeFile(target, config);
        trimDiskCache();
        return bitmap;
    }

    private Bitmap defaultBitmap(int resId, Bitmap bitmap) {
        if (bitmap != null) {
            return bitmap;
        }
        synchronized (resourceBitmaps) {
            Bitmap res = resourceBitmaps.get(resId);
            if (res == null && !resourceBitmaps.containsKey(resId)) {
                res = BitmapFactory.decodeResource(context.getResources(), resId);
                resourceBitmaps.put(resId, res);
            }
            return res;
        }
    }

    /** While paused (the app pauses it while a list flings), loads wait before they start. */
    public void pauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                pauseLock.notifyAll();
            }
        }
    }

    private void waitIfPaused() {
        synchronized (pauseLock) {
            while (pauseWork) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** The image at url from the memory or the disk cache, decoded to config's size; null when neither holds it. */
    public Bitmap processBitmap(String url, BitmapDisplayConfig config) {
        ensureInit();
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            bitmap = getBitmapFromDisk(url, config);
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /** The image at url as the disk cache (or the kept images) hold it; null when they do not. */
    public Bitmap getBitmapFromDiskCache(String url) {
        ensureInit();
        return getBitmapFromDisk(url, displayConfig);
    }

    private Bitmap getBitmapFromDisk(String url, BitmapDisplayConfig config) {
        Bitmap bitmap = decodeFile(diskFile(url), config);
        return bitmap != null ? bitmap : decodeFile(disk2File(url), config);
    }

    /** The bytes of the image at url as the disk cache (or the kept images) hold it; null when they do not. */
    public byte[] getBytesFromDisk(String url) {
        ensureInit();
        File file = diskFile(url).isFile() ? diskFile(url) : disk2File(url);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new java.io.FileInputStream(file);
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Keeps the image at url apart from the disk cache (for what the user subscribed to or saved),
     * so that clearDiskCache leaves it: copied from the disk cache, else downloaded.
     */
    public void saveImageToDisk2(final String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        ensureInit();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File kept = disk2File(url);
                kept.getParentFile().mkdirs();
                File cached = diskFile(url);
                if (!cached.isFile() || !copy(cached, kept)) {
                    download(url, kept);
                }
            }
        });
    }

    public void deleteImageFromDisk2(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        ensureInit();
        disk2File(url).delete();
    }

    /** Deletes every file of the disk cache (the kept images stay). */
    public void clearDiskCache() {
        ensureInit();
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    public void resetMemoryCache() {
        ensureInit();
        memoryCache.evictAll();
    }

    /** Bytes the disk cache holds. */
    public long getDiskCacheSize() {
        ensureInit();
        long total = 0;
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                total += f.length();
            }
        }
        return total;
    }

    /** Puts a bitmap the app loaded itself into both caches under url. */
    public void addImageCache(final String url, final Bitmap bitmap, final CompressFormat format) {
        ensureInit();
        memoryCache.put(url, bitmap);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(diskFile(url));
                    bitmap.compress(format, 90, out);
                } catch (IOException e) {
                    Log.w(TAG, "cannot cache " + url, e);
                } finally {
                    close(out);
                }
                trimDiskCache();
            }
        });
    }

    private File diskFile(String url) {
        return new File(diskCacheDir, md5(url));
    }

    private File disk2File(String url) {
        return new File(diskCacheDir.getPath() + "2", md5(url));
    }

    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new java.io.FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Downloads uri into target; false when it could not. */
    private boolean download(String uri, File target) {
        HttpURLConnection conn = null;
        File temp = new File(target.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (conn.getResponseCode() / 100 != 2) {
                Log.w(TAG, "HTTP " + conn.getResponseCode() + " for " + uri);
                return false;
            }
            in = conn.getInputStream();
            target.getParentFile().mkdirs();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            return temp.renameTo(target);
        } catch (IOException | ClassCastException e) {
            Log.w(TAG, "cannot load " + uri + ": " + e);
            return false;
        } finally {
            close(in);
            close(out);
            temp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Deletes the oldest files until the disk cache is within its size. */
    private synchronized void trimDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= diskCacheSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= diskCacheSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static Bitmap decodeFile(File file, BitmapDisplayConfig config) {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        int width = config.getBitmapWidth();
        int height = config.getBitmapHeight();
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(key.hashCode());
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
