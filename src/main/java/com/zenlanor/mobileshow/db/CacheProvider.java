/*
 * Describes one SQLite table named cache together with the authority, content URI and URI matcher
 * that identify it, and exposes these to BaseProvider through four overridden getters; createTable
 * builds the table from the names in Columns.
 */
package com.zenlanor.mobileshow.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class CacheProvider extends BaseProvider {
    public static final String AUTHORITY = packageName + ".CacheProvider";
    public static final String TABLE_PATH = "cache";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://"
            + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // Code 1 matches the whole table; code 2 matches one numeric segment after it, so cache/5
        // gives 2, while cache/abc gives NO_MATCH (-1).
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static class Columns implements BaseColumns {
        public static final String requestType = "requestType";
        public static final String requestStr = "requestStr";
        public static final String responseStr = "responseStr";
        public static final String specStr = "specStr";
        public static final String time = "time";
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

    public static void createTable(SQLiteDatabase database) {
        // _ID uses AUTOINCREMENT, so SQLite never reuses an id within this table even after
        // deletes; a plain CREATE TABLE fails if cache already exists.
        database.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.requestType
                + " integer, " + Columns.requestStr + " text, "
                + Columns.responseStr + " text, " + Columns.specStr
                + " text, " + Columns.time + " integer" + ");");
    }
}
