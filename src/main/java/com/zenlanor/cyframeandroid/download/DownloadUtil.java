/*
 * Wraps a project-local DownloadManager to enqueue one download and later look up its saved file
 * path and description by download id. A single lazily created instance keeps the manager in dm.
 * insertValuesToDownloadDB replaces dm on every call with a manager built from the caller's
 * context. deleteDownloadTask and queryDownloadPathAndVersion build one from the application
 * instance only when dm is still null. queryDownloadPath never creates a manager, so it returns
 * null until one of the other methods has run.
 */
package com.zenlanor.cyframeandroid.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenlanor.cyframeandroid.util.Device;
import com.telnovel.game.MainApplication;

/**
 * 文件下载服务
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    private com.zenlanor.cyframeandroid.download.DownloadManager dm = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public long insertValuesToDownloadDB(Context context, String appName, String downloadUrl, String mineType,
            String version) {
        // Stays -1 when building or enqueuing the request throws an Exception or a VerifyError, so
        // callers can treat -1 as failure.
        long result = -1;
        try {

            dm = new com.zenlanor.cyframeandroid.download.DownloadManager(context.getContentResolver(),
                    Device.getPkgName(context));

            com.zenlanor.cyframeandroid.download.DownloadManager.Request request;
            request = new com.zenlanor.cyframeandroid.download.DownloadManager.Request(Uri.parse(downloadUrl));
            request.setTitle(appName);
            request.setMimeType(mineType);
            // The version string is stored as the description, and queryDownloadPathAndVersion
            // reads it back from the "description" column.
            request.setDescription(version);
            request.setShowRunningNotification(false);
            result = dm.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (VerifyError e) {
            e.printStackTrace();
        }
        return result;
    }

    public void deleteDownloadTask(int taskId) {
        // Falls back to a manager built from the application instance, so removal works even if
        // nothing was enqueued in this process.
        if (dm == null)
            dm = getDownloadManager();
        dm.remove(taskId);
    }

    /**
     * 获得下载任务的下载路径，当下载的文件为空的话会报空指针
     * 
     * @deprecated 已过时，请使用queryDownloadPathAndVersion方法查询下载路径和版本
     * @param id
     *            下载id
     * @return 下载路径
     */
    @Deprecated
    public String queryDownloadPath(long id) {
        if (dm != null) {
            // Returns null when dm was never set, because this method does not create a manager
            // itself.
            Cursor cursor = dm.query(new com.zenlanor.cyframeandroid.download.DownloadManager.Query().setFilterById(id));
            if (cursor.moveToNext()) {
                String apkPath = cursor.getString(cursor
                        .getColumnIndex("_data"));
                cursor.close();
                return apkPath;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * 获得下载任务的下载路径和版本，当下载的文件为空的话会报空指针
     * 
     * @param id
     *            下载id
     * @return 下载路径和本版，注意：first is path ; second is version
     */
    public Pair<String, String> queryDownloadPathAndVersion(long id) {
        if (dm == null)
            dm = getDownloadManager();
        Cursor cursor = null;
        try {
            cursor = dm.query(new com.zenlanor.cyframeandroid.download.DownloadManager.Query().setFilterById(id));
            // Only the first matching row is read: the path comes from _data and the version from
            // description.
            if (cursor.moveToNext()) {
                String apkPath = cursor.getString(cursor.getColumnIndex("_data"));
                String version = cursor.getString(cursor.getColumnIndex("description"));
                return Pair.create(apkPath, version);
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early return and a swallowed exception, so the
            // cursor is closed whenever the query produced one.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached when no row matched the id or when any exception was swallowed above.
        return null;
    }

    /**
     * Uses the application instance as context, so methods without a Context parameter can still
     * build a manager.
     */
    private DownloadManager getDownloadManager() {
        return getDownloadManager(MainApplication.getInstance());
    }

    private DownloadManager getDownloadManager(Context context) {
        return new DownloadManager(context.getContentResolver(), Device.getPkgName(context));
    }
}
