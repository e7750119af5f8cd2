/*
 * Writes files to the app's folder on external storage and to the "share" disk-cache folder. The
 * static helpers write streams and bitmaps on the caller's thread. The instance methods queue text
 * writes and HTTP downloads on one single-thread executor, so queued jobs run one at a time, in
 * order. A download goes to a ".tmp" sibling first and is renamed to the target only after a 200
 * response, a complete write and the listener's check. Both paths share writeFile and close, which
 * turn errors into a false result or ignore them.
 */
package com.telnovel.game.util;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.telnovel.game.ad.bean.GoodYeParent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.utils.Utils;

/**
 * 文件存储：应用目录、后台保存文件、下载文件与应用
 */
public class StorageUtil {

    private static final String TAG = "StorageUtil";
    private static final String APP_DIR = "telnovel";
    private static final String SPLASH_DIR = "AD2";
    /**
     * Splash images sit in <app dir>/AD2 and are named with this prefix plus the hash code of
     * their ad URL; clearSplashDir rebuilds the same names to decide which files to keep.
     */
    private static final String SPLASH_PREFIX = "ad_";

    private static StorageUtil sInstance;

    /**
     * A single worker thread is shared by saveFileAsync and saveFileFromHttpAsync, so a slow
     * download delays any text save queued after it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * 下载完成后检查文件，返回 false 时删除文件
     */
    public interface FileDownloadListener {
        /**
         * Receives the finished .tmp file before it is renamed; returning true keeps it.
         */
        boolean onEndCheck(File file);
    }

    /**
     * Synchronized so that two threads racing on first use still get one instance and one
     * executor.
     */
    public static synchronized StorageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new StorageUtil();
        }
        return sInstance;
    }

    /**
     * 应用在存储卡上的目录
     */
    public static String getFileDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 把输入流写到分享缓存目录的 newsTemp 文件
     */
    public static boolean write2SDFromInput(Context context, InputStream input) {
        File dir = Utils.getDiskCacheDir(context, "share");
        dir.mkdirs();
        // The file name is always the same, so each call replaces the previous content; writeFile
        // also closes the input.
        return writeFile(new File(dir, "newsTemp"), input);
    }

    /**
     * 把图片以 PNG 存到分享缓存目录
     */
    public static boolean saveBitmap(Context context, Drawable drawable, String fileName) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, so max(1, …) keeps the bitmap at
            // least 1×1. For example, a plain color drawable becomes a single pixel.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        File dir = Utils.getDiskCacheDir(context, "share");
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            L.e(TAG, "Save bitmap fail: " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 删除闪屏目录中不在列表里的图片
     */
    public void clearSplashDir(List<GoodYeParent> splashList) {
        Set<String> keep = new HashSet<String>();
        if (splashList != null) {
            for (GoodYeParent parent : splashList) {
                if (parent.getGoodYe() != null && parent.getGoodYe().getCustom() != null) {
                    // Names are rebuilt exactly as they are stored: the prefix plus the URL's
                    // hashCode, e.g. ad_-1234 for a negative hash.
                    keep.add(SPLASH_PREFIX + parent.getGoodYe().getCustom().getAd_url().hashCode());
                }
            }
        }
        // listFiles returns null when the folder is missing or cannot be read, and then there is
        // nothing to delete.
        File[] files = new File(getFileDir(), SPLASH_DIR).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only prefixed files are touched, so other files in the folder survive. A null or
            // empty list therefore deletes every splash image.
            if (file.getName().startsWith(SPLASH_PREFIX) && !keep.contains(file.getName())) {
                file.delete();
            }
        }
    }

    /**
     * 在后台线程保存文本
     *
     * @param overwrite 为 false 时文件已存在则不写
     */
    public void saveFileAsync(final File file, final String content, final boolean overwrite) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The check runs on the worker thread, so a write queued earlier for the same file
                // already counts as existing.
                if (!overwrite && file.exists()) {
                    return;
                }
                file.getParentFile().mkdirs();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // The content is encoded as UTF-8 and replaces the whole file.
                    out.write(content.getBytes("UTF-8"));
                } catch (Exception e) {
                    L.e(TAG, "Save file fail: " + file + ", " + e);
                } finally {
                    close(out);
                }
            }
        });
    }

    /**
     * 在后台线程下载文件，下载完由监听检查，检查不通过则删除
     */
    public void saveFileFromHttpAsync(final String url, final File file, final FileDownloadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Writing to a sibling .tmp file means the target appears only once it is complete
                // and checked.
                File tmp = new File(file.getPath() + ".tmp");
                tmp.getParentFile().mkdirs();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15 * 1000);
                    conn.setReadTimeout(15 * 1000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK
                            || !writeFile(tmp, conn.getInputStream())) {
                        tmp.delete();
                        return;
                    }
                    if (listener == null || listener.onEndCheck(tmp)) {
                        tmp.renameTo(file);
                    } else {
                        tmp.delete();
                    }
                } catch (Exception e) {
                    L.e(TAG, "Download fail: " + url + ", " + e);
                    tmp.delete();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 用系统下载管理下载应用安装包
     */
    public void downloadAppFile(Context context, String url, String title) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String name = Uri.parse(url).getLastPathSegment();
        // The last path segment of the URL becomes the file name, e.g. …/files/game.apk gives
        // game.apk. A URL with no path falls back to app.apk.
        request.setDestinationUri(Uri.fromFile(new File(getFileDir(), name == null ? "app.apk" : name)));
        dm.enqueue(request);
    }

    /**
     * Copies the stream in 8 KB chunks and returns false on any exception. Both streams are always
     * closed, so callers must not reuse the input.
     */
    private static boolean writeFile(File file, InputStream input) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            L.e(TAG, "Write file fail: " + file + ", " + e);
            return false;
        } finally {
            close(out);
            close(input);
        }
    }

    /**
     * Closes a possibly null stream and discards any error; it runs in finally blocks after the
     * result is already decided.
     */
    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
        }
    }
}
