/*
 * Declares the ShowUserBean table, keyed by userId, along with the authority, content URI and URI
 * matcher that BaseProvider reads through overridden getters. Apart from the plain integer _ID,
 * all twenty columns from Columns are text.
 */
package com.zenlanor.mobileshow.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ShowUserBeanProvider extends BaseProvider {
    public static final String AUTHORITY = packageName + ".ShowUserBeanProvider";
    public static final String TABLE_PATH = "ShowUserBean";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://"
            + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // Code 1 for the table, code 2 for ShowUserBean/<digits>; other URIs yield NO_MATCH (-1).
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    /**
     * Level and offset values such as fanLevel and masterOffset live in text columns, so comparing
     * them with a number in SQL follows text rules: "10" sorts before "9" unless the column is
     * cast.
     */
    public static class Columns implements BaseColumns {
        public static final String jinbi = "jinbi";
        public static final String icon = "icon";
        public static final String masterLevel = "masterLevel";
        public static final String masterId = "masterId";
        public static final String status = "status";
        public static final String fanLevel = "fanLevel";
        public static final String fanOffset = "fanOffset";
        public static final String nextFanLevel = "nextFanLevel";
        public static final String masterNick = "masterNick";
        public static final String sign = "sign";
        public static final String receiveFlag = "receiveFlag";
        public static final String cover = "cover";
        public static final String nextMasterLevel = "nextMasterLevel";
        public static final String userId = "userId";
        public static final String masterNo = "masterNo";
        public static final String liveLimit = "liveLimit";
        public static final String domain = "domain";
        public static final String userName = "userName";
        public static final String jindou = "jindou";
        public static final String masterOffset = "masterOffset";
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

    /**
     * Fails with an SQLException if the table already exists, since no IF NOT EXISTS is given.
     */
    public static void createTable(SQLiteDatabase database) {
        // _ID is not a key here; userId is the primary key with UNIQUE ON CONFLICT REPLACE, so
        // writing user "7" again deletes the old row and inserts the new one whole, dropping any
        // column the new insert leaves out, and a null userId is rejected by NOT NULL.
        database.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer, "  + Columns.jinbi + " text, " 
                + Columns.icon + " text, " + Columns.masterLevel
                + " text, " + Columns.masterId + " text, "
                + Columns.status + " text, " + Columns.fanLevel 
                + " text, " + Columns.fanOffset + " text, " 
                + Columns.nextFanLevel + " text, " + Columns.masterNick
                + " text, " + Columns.sign + " text, "
                + Columns.receiveFlag + " text, " + Columns.cover 
                + " text, " + Columns.nextMasterLevel + " text, " 
                + Columns.userId + " text primary key not null UNIQUE ON CONFLICT REPLACE, " + Columns.masterNo
                + " text, " + Columns.liveLimit + " text, "
                + Columns.domain + " text, " + Columns.userName
                + " text, " + Columns.jindou + " text, " 
                + Columns.masterOffset + " text );");
    }
}
