/*
 * Declares the watch history table for show rooms and hands BaseProvider its wiring.
 * DatabaseHelper creates the table at first open; callers write through CONTENT_URI and read rooms
 * back, typically ordered by latestTime.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 秀场观看记录表
 */
public class ShowHistoryProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".ShowHistoryProvider";
    public static final String TABLE_PATH = "ShowHistory";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "showhistory");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "showhistory", 1);
        sURLMatcher.addURI(AUTHORITY, "showhistory/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // roomId UNIQUE ON CONFLICT REPLACE turns each insert into an upsert: inserting room "A"
        // again replaces its row with a fresh _id and the new latestTime, so history holds one row
        // per room.
        db.execSQL("CREATE TABLE IF NOT EXISTS ShowHistory(_id integer primary key autoincrement, "
                + "roomId text UNIQUE ON CONFLICT REPLACE, "
                + "roomName text, "
                + "logo text, "
                + "masterNo text, "
                + "latestTime integer);");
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
