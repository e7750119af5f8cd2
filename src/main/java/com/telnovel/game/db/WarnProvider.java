/*
 * Declares the warns table, which holds only an autoincrement _id and an integer giftid, and
 * returns its authority, content URI and matcher from the overridden getters; no query or write
 * methods are overridden.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 礼包预约数据库
 * 
 * 
 */
public class WarnProvider extends BaseProvider {

       
    public static final String TABLE_PATH = "warns";
    public static final String AUTHORITY = packageName + ".WarnProvider";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    static public void createTable(SQLiteDatabase db) {
        // Nothing makes giftid unique or required, so the same gift id can appear in several rows
        // or be left null.
        db.execSQL("CREATE TABLE " + TABLE_PATH + "(" + "_id integer primary key autoincrement, " 
                + "giftid integer);");
    }

    public static class Columns implements BaseColumns {
        public static final String giftid = "giftid";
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
