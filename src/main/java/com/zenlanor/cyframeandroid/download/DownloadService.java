package com.zenlanor.cyframeandroid.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Works through the pending downloads of the download table one at a time on its own thread. A
 * download writes to a file in the app's cache directory, keeps current_bytes and total_bytes up to
 * date, stops when it is paused (and continues from the bytes it has when resumed), and sends
 * Downloads.Impl.ACTION_DOWNLOAD_COMPLETED with its id when done. The service stops itself when no
 * pending download is left.
 */
public class DownloadService extends Service {
    private static final int BUFFER_SIZE = 8192;
    private Thread mWorker;
    private int mLastStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        if (mWorker == null || !mWorker.isAlive()) {
            mWorker = new Thread(new Runnable() {
                @Override
                public void run() {
                    long id;
                    while ((id = nextPendingOrStop()) != -1) {
                        download(id);
                    }
                }
            }, "cy-download");
            mWorker.start();
        }
        return START_NOT_STICKY;
    }

    /**
     * The next pending download; with none left, stops the service unless a start came after the last
     * one seen here, whose onStartCommand then starts a new worker.
     */
    private synchronized long nextPendingOrStop() {
        long id = nextPending();
        if (id == -1) {
            mWorker = null;
            stopSelf(mLastStartId);
        }
        return id;
    }

    private long nextPending() {
        Cursor cursor = getContentResolver().query(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI,
                new String[] { Downloads.Impl._ID },
                Downloads.Impl.COLUMN_STATUS + " IN (?, ?) AND " + Downloads.Impl.COLUMN_CONTROL + " = ?",
                new String[] { String.valueOf(Downloads.Impl.STATUS_PENDING),
                        String.valueOf(Downloads.Impl.STATUS_RUNNING), String.valueOf(Downloads.Impl.CONTROL_RUN) },
                Downloads.Impl._ID);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private boolean isPaused(Uri row) {
        Cursor cursor = getContentResolver().query(row, new String[] { Downloads.Impl.COLUMN_CONTROL }, null, null,
                null);
        if (cursor == null) {
            return true;
        }
        try {
            return !cursor.moveToFirst() || cursor.getInt(0) == Downloads.Impl.CONTROL_PAUSED;
        } finally {
            cursor.close();
        }
    }

    private void download(long id) {
        Uri row = ContentUris.withAppendedId(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, id);
        String url;
        String path;
        Cursor cursor = getContentResolver().query(row,
                new String[] { Downloads.Impl.COLUMN_URI, Downloads.Impl._DATA }, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            url = cursor.getString(0);
            path = cursor.getString(1);
        } finally {
            cursor.close();
        }
        File file = path != null ? new File(path) : newFile(id, url);
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl._DATA, file.getAbsolutePath());
        values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_RUNNING);
        getContentResolver().update(row, values, null, null);

        HttpURLConnection conn = null;
        try {
            long have = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long total = conn.getContentLength() < 0 ? -1 : have + conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long current = have;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (isPaused(row)) {
                        progress(row, total, current);
                        return;
                    }
                    progress(row, total, current);
                }
                values = new ContentValues();
                values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, current);
                values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, current);
                values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_SUCCESS);
                getContentResolver().update(row, values, null, null);
            } finally {
                out.close();
                in.close();
            }
            Intent done = new Intent(Downloads.Impl.ACTION_DOWNLOAD_COMPLETED);
            done.setPackage(getPackageName());
            done.putExtra(Downloads.Impl.EXTRA_DOWNLOAD_ID, id);
            sendBroadcast(done);
        } catch (IOException e) {
            values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            getContentResolver().update(row, values, null, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(Uri row, long total, long current) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, total);
        values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, current);
        getContentResolver().update(row, values, null, null);
    }

    private File newFile(long id, String url) {
        File dir = new File(getCacheDir(), "downloads");
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        return new File(dir, id + "_" + (name == null ? "download" : name));
    }
}
