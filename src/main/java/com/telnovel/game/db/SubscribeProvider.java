/*
 * Declares the subscribe table recording which channel cids are subscribed, and hands BaseProvider
 * its wiring. DatabaseHelper creates it at first open, and SubscribeChannelProvider joins it to
 * channel on cid.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 已订阅的视频频道表
 */
public class SubscribeProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".SubscribeProvider";
    public static final String TABLE_PATH = "subscribe";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "subscribe");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "subscribe", 1);
        sURLMatcher.addURI(AUTHORITY, "subscribe/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // cid is UNIQUE ON CONFLICT IGNORE, unlike channel's REPLACE: subscribing to an already
        // subscribed cid keeps the existing row with its sTime and topTime and stores nothing new.
        // sType, sTime and topTime default to 0 when an insert omits them.
        db.execSQL("CREATE TABLE IF NOT EXISTS subscribe(_id integer primary key autoincrement, "
                + "cid integer UNIQUE ON CONFLICT IGNORE, "
                + "sType integer NOT NULL default 0, "
                + "sTime integer NOT NULL default 0, "
                + "topTime integer NOT NULL default 0);");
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
