/*
 * Declares the PushTabTable SQLite table with its authority, content URI and a URI matcher for the
 * whole table or one numeric id, handing them to BaseProvider through overridden getters. Rows get
 * an autoincrement _ID; every other column, including pushTime, isDelete and reader, is declared
 * text, so SQLite stores those values with text affinity.
 */
package com.zenlanor.mobileshow.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class PushTabProvider extends BaseProvider {
    public static final String AUTHORITY = packageName + ".PushTabProvider";
    public static final String TABLE_PATH = "PushTabTable";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://"
            + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // Code 1 for the table URI, code 2 for PushTabTable/<digits>; the "#" wildcard accepts
        // digits only.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    /**
     * Names used verbatim by createTable; _ID is inherited from BaseColumns, and changing a
     * constant changes the column name only in tables created afterwards.
     */
    public static class Columns implements BaseColumns {
        public static final String keyValueType = "keyValueType";
        public static final String keyValueSource = "keyValueSource";
        public static final String keyValueIconUrl = "keyValueIconUrl";
        public static final String messageTitle = "messageTitle";
        public static final String pushType = "pushType";
        public static final String pushTime = "pushTime";
        public static final String keyValuePackageName = "keyValuePackageName";
        public static final String keyValueDownLoadUrl = "keyValueDownLoadUrl";
        public static final String keyValueURL = "keyValueURL";
        public static final String gameName = "gameName";
        public static final String isDelete = "isDelete";
        public static final String detailType = "detailType";
        public static final String username = "username";
        public static final String reader = "reader";
        public static final String keyValueId = "keyValueId";
        public static final String keyValueMd5 = "keyValueMd5";
        public static final String keyValueTitle = "keyValueTitle";
        public static final String messageId = "messageId";
        public static final String messageDetail = "messageDetail";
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
     * Must run only while PushTabTable does not exist, since a plain CREATE TABLE raises an
     * SQLException otherwise.
     */
    public static void createTable(SQLiteDatabase database) {
        // Because every column but _ID has text affinity, a number such as 1 stored in isDelete
        // comes back as the string "1".
        database.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.keyValueType
                + " text, " + Columns.keyValueSource + " text, "
                + Columns.keyValueIconUrl + " text, " + Columns.messageTitle
                + " text, " + Columns.pushType + " text, " + Columns.pushTime
                + " text, " + Columns.keyValuePackageName + " text, "
                + Columns.keyValueDownLoadUrl + " text, " + Columns.keyValueURL 
                + " text, " + Columns.gameName
                + " text, " + Columns.isDelete + " text, " + Columns.detailType 
                + " text, " + Columns.username + " text, " + Columns.reader 
                + " text, " + Columns.keyValueId + " text, " 
                + Columns.keyValueMd5 + " text, " + Columns.keyValueTitle
                + " text, " + Columns.messageId + " text, " + Columns.messageDetail 
                + " text );");

    }
}
