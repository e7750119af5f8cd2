/*
 * Declares the channel table and hands BaseProvider its authority, table name, matcher and content
 * URI. DatabaseHelper creates the table at first open, and SubscribeChannelProvider joins it with
 * the subscribe table on cid.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 视频频道表
 */
public class ChannelProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".ChannelProvider";
    public static final String TABLE_PATH = "channel";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "channel");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "channel", 1);
        sURLMatcher.addURI(AUTHORITY, "channel/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // cid is UNIQUE ON CONFLICT REPLACE: inserting a channel whose cid already exists deletes
        // the old row and inserts a new one with a new _id, so a refreshed channel list can simply
        // be inserted again. Any column left out of the new values becomes NULL rather than
        // keeping its old value.
        db.execSQL("CREATE TABLE IF NOT EXISTS channel(_id integer primary key autoincrement, "
                + "cid integer UNIQUE ON CONFLICT REPLACE, "
                + "name text, "
                + "pyname text, "
                + "info text, "
                + "img text, "
                + "snum integer, "
                + "unum integer, "
                + "authorInfo text, "
                + "cts integer, "
                + "ccts integer, "
                + "vts integer, "
                + "subable integer);");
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
