/*
 * Declares the gift table for the show feature and gives BaseProvider its authority, table name,
 * matcher and content URI. DatabaseHelper creates the table at first open, and callers use
 * CONTENT_URI.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 秀场礼物表
 */
public class ShowGiftBeanProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".ShowGiftBeanProvider";
    public static final String TABLE_PATH = "ShowGiftBean";
    /**
     * The URI segment is lowercase showgiftbean while the table is ShowGiftBean; the matcher is
     * built on the same lowercase segment.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "showgiftbean");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "showgiftbean", 1);
        sURLMatcher.addURI(AUTHORITY, "showgiftbean/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // giftId has no UNIQUE constraint, so loading the gift list again without deleting first
        // stores duplicates. giftPrice and giftType are integers; the icon and both animation
        // fields are text.
        db.execSQL("CREATE TABLE IF NOT EXISTS ShowGiftBean(_id integer primary key autoincrement, "
                + "giftId integer, "
                + "giftName text, "
                + "giftPrice integer, "
                + "giftType integer, "
                + "giftIcon text, "
                + "gifAndroid text, "
                + "gifIos text);");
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
