/*
 * Holds one segment of an offline video download and stores it in SubDownloadProvider.
 * buildContentValues and createFromCursor use the same column names, with _id left out on write so
 * the provider picks it. insertIntoDB stores the row and copies the new id back, after which
 * getMyDownloadUri can address that row.
 */
package com.telnovel.game.bean;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telnovel.game.db.SubDownloadProvider;

import java.io.File;
import java.io.Serializable;

/**
 * 视频离线下载中 M3U8 的一个分段（ts 文件），存在 SubDownloadProvider 中，pid 是所属下载任务的 id
 */
public class TSFile implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 数据库中的行 id，未入库时为 -1 */
    public long id = -1;

    public long pid;

    public int duration;

    public String downloadUrl;

    public String localPath;

    /** 0 未下载，1 下载中，2 已完成 */
    public int status;

    public long totalSize;

    public long downloadedSize;

    public TSFile() {
    }

    /**
     * Status and sizes start at 0 and id at -1, so a new segment is unsaved and not downloaded.
     */
    public TSFile(long pid, int duration, String downloadUrl, String localPath) {
        this.pid = pid;
        this.duration = duration;
        this.downloadUrl = downloadUrl;
        this.localPath = localPath;
    }

    public static TSFile createFromCursor(Cursor c) {
        TSFile f = new TSFile();
        f.id = c.getLong(c.getColumnIndex("_id"));
        f.pid = c.getLong(c.getColumnIndex("pid"));
        f.duration = c.getInt(c.getColumnIndex("duration"));
        f.downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
        f.localPath = c.getString(c.getColumnIndex("localPath"));
        f.status = c.getInt(c.getColumnIndex("status"));
        f.totalSize = c.getLong(c.getColumnIndex("totalSize"));
        f.downloadedSize = c.getLong(c.getColumnIndex("downloadedSize"));
        return f;
    }

    public static ContentValues buildContentValues(TSFile f) {
        ContentValues values = new ContentValues();
        values.put("pid", f.pid);
        values.put("duration", f.duration);
        values.put("downloadUrl", f.downloadUrl);
        values.put("localPath", f.localPath);
        values.put("status", f.status);
        values.put("totalSize", f.totalSize);
        values.put("downloadedSize", f.downloadedSize);
        return values;
    }

    public Uri getMyDownloadUri() {
        // Appends id to the provider's base uri, so it only points at a real row after
        // insertIntoDB or createFromCursor has set id.
        return ContentUris.withAppendedId(SubDownloadProvider.CONTENT_URI, id);
    }

    public void insertIntoDB(Context context) {
        // If the insert returns null, id keeps its earlier value.
        Uri uri = context.getContentResolver().insert(SubDownloadProvider.CONTENT_URI,
                buildContentValues(this));
        if (uri != null) {
            id = ContentUris.parseId(uri);
        }
    }

    /** 删除本地的 ts 文件；文件不存在时也算成功 */
    public boolean delete(Context context) {
        File file = new File(localPath);
        // exists() is checked first, so delete() runs only for a file that is there; a null
        // localPath makes the File constructor throw.
        return !file.exists() || file.delete();
    }

    @Override
    public String toString() {
        return "TSFile{id=" + id + ", pid=" + pid + ", status=" + status + ", localPath='" + localPath + "'}";
    }
}
