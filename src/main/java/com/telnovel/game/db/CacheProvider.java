/*
 * Declares the cache table and its provider wiring for BaseProvider, with column names published
 * in Columns so callers build ContentValues and selections from one place. DatabaseHelper calls
 * createTable once when the database is first created.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 网络请求的缓存表：以请求地址（含参数与请求体）为键保存返回内容与时间
 */
public class CacheProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".CacheProvider";
    public static final String TABLE_PATH = "cache";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    /**
     * Column name constants for this table; _ID and _COUNT come from BaseColumns.
     */
    public static class Columns implements BaseColumns {
        public static final String requestType = "requestType";
        public static final String url = "url";
        public static final String content = "content";
        public static final String time = "time";
    }

    public static void createTable(SQLiteDatabase db) {
        // url is UNIQUE with no conflict clause, so inserting an existing url fails and
        // BaseProvider.insert returns null; an existing entry has to be updated by url instead.
        // time defaults to 0 when omitted. requestStr and responseStr are extra columns with no
        // Columns constant.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.requestType + " integer, "
                + Columns.url + " text UNIQUE, " + Columns.content + " text, "
                + Columns.time + " integer NOT NULL default 0, requestStr text, responseStr text);");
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
