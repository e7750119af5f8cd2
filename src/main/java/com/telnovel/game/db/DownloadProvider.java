/*
 * Declares the video download task table and its provider wiring for BaseProvider. Each row is one
 * video download; its _id is the pid that SubDownloadProvider's segment rows point to.
 * DatabaseHelper creates the table at first open.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 视频离线下载任务表
 */
public class DownloadProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".DownloadProvider";
    public static final String TABLE_PATH = "download";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "download");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "download", 1);
        sURLMatcher.addURI(AUTHORITY, "download/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // No uniqueness constraint, so the same video_id and quality can be stored twice unless
        // callers check first. Sizes, durations and times are integers; status and control hold
        // integer codes, and progress is an integer as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS download(_id integer primary key autoincrement, "
                + "status integer, "
                + "video_id integer, "
                + "quality integer, "
                + "video_title text, "
                + "video_img_url text, "
                + "download_url text, "
                + "local_path text, "
                + "total_duration integer, "
                + "total_size integer, "
                + "downloaded_size integer, "
                + "create_time integer, "
                + "finish_time integer, "
                + "control integer, "
                + "progress integer);");
    }

    @Override
    public String getAuthority() {
        return AUTHORITY;
    }

    @Override
    public String getTablePath() {
        return TABLE_PATH;
    }

    @Override
    public UriMatcher getUriMatcher() {
        return sURLMatcher;
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }
}
