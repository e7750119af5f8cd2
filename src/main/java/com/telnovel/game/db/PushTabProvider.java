/*
 * Declares the push message table and its provider wiring for BaseProvider, created by
 * DatabaseHelper at first open. A message stores its title, detail, push type and time, read and
 * delete flags, and a set of keyValue fields describing its target.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 推送消息表
 */
public class PushTabProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".PushTabProvider";
    public static final String TABLE_PATH = "PushTab";
    /**
     * The URI segment is lowercase pushtab while TABLE_PATH is PushTab; the matcher uses the same
     * lowercase segment, and all SQL goes through TABLE_PATH.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "pushtab");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "pushtab", 1);
        sURLMatcher.addURI(AUTHORITY, "pushtab/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // Every column is text, including pushTime, reader and isDelete, so comparing or sorting
        // them is string-based: "10" sorts before "9". messageId is not unique, so the same push
        // received twice becomes two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS PushTab(_id integer primary key autoincrement, "
                + "messageId text, "
                + "messageTitle text, "
                + "messageDetail text, "
                + "detailType text, "
                + "pushType text, "
                + "pushTime text, "
                + "reader text, "
                + "isDelete text, "
                + "username text, "
                + "gameName text, "
                + "keyValueId text, "
                + "keyValueType text, "
                + "keyValueTitle text, "
                + "keyValueURL text, "
                + "keyValueSource text, "
                + "keyValueIconUrl text, "
                + "keyValueDownLoadUrl text, "
                + "keyValueMd5 text, "
                + "keyValuePackageName text);");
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
