/*
 * Declares the segment table for downloads and gives BaseProvider its wiring. Rows belong to a
 * DownloadProvider task through pid and are created by DatabaseHelper at first open.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 下载任务的 TS 分片表，pid 为所属任务的 _id
 */
public class SubDownloadProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".SubDownloadProvider";
    public static final String TABLE_PATH = "subdownload";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "subdownload");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "subdownload", 1);
        sURLMatcher.addURI(AUTHORITY, "subdownload/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // pid is not declared as a foreign key and no trigger is defined, so deleting a download
        // row leaves its segments until they are deleted by pid separately. Each segment keeps its
        // own status and sizes as integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS subdownload(_id integer primary key autoincrement, "
                + "pid integer, "
                + "duration integer, "
                + "downloadUrl text, "
                + "localPath text, "
                + "status integer, "
                + "totalSize integer, "
                + "downloadedSize integer);");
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
