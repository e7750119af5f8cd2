/*
 * Defines the ShowHistory table and the authority, content URI and URI matcher through which
 * BaseProvider serves it; createTable builds the schema from the names in Columns.
 */
package com.zenlanor.mobileshow.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ShowHistoryProvider extends BaseProvider {
    public static final String AUTHORITY = packageName + ".ShowHistoryProvider";
    public static final String TABLE_PATH = "ShowHistory";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://"
            + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // Code 1 is the whole table and code 2 one numeric id, e.g. ShowHistory/7.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    public static class Columns implements BaseColumns {
        public static final String roomId = "roomId";
        public static final String latestTime = "latestTime";
        public static final String masterNo = "masterNo";
        public static final String logo = "logo";
        public static final String roomName = "roomName";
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
        // latestTime is declared long, which under SQLite's type rules gets NUMERIC affinity, so a
        // value sent as the text "1700" is stored as the integer 1700 and sorts numerically;
        // roomId is text and not unique, so the same room can appear in several rows.
        database.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.roomId
                + " text, " + Columns.latestTime + " long, " 
                + Columns.masterNo + " text, " + Columns.logo
                + " text, " + Columns.roomName + " text );");
    }
}
