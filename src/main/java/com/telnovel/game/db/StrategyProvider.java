/*
 * Declares the strategy table and passes BaseProvider its authority, table name, matcher and
 * content URI. DatabaseHelper creates the table at first open, and its sid column is the strategy
 * key that rows are replaced by.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 已订阅的攻略表
 */
public class StrategyProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".StrategyProvider";
    public static final String TABLE_PATH = "strategy";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "strategy");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "strategy", 1);
        sURLMatcher.addURI(AUTHORITY, "strategy/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // sid UNIQUE ON CONFLICT REPLACE: inserting a strategy with an existing sid replaces the
        // whole row, so any column missing from the new values becomes NULL instead of keeping its
        // old value. Every column is text, including sort and strategyTimeStamp, so ordering by
        // sort compares strings: "10" comes before "2".
        db.execSQL("CREATE TABLE IF NOT EXISTS strategy(_id integer primary key autoincrement, "
                + "sid text UNIQUE ON CONFLICT REPLACE, "
                + "name text, "
                + "namePinyin text, "
                + "gameCode text, "
                + "isRecommend text, "
                + "actualSub text, "
                + "externalSub text, "
                + "sort text, "
                + "type text, "
                + "alias text, "
                + "liveurl text, "
                + "menustyle text, "
                + "bgiconurl text, "
                + "iconUrl text, "
                + "channel text, "
                + "bubble text, "
                + "strategyTimeStamp text, "
                + "bts text, "
                + "introduce text, "
                + "androidUrl text, "
                + "itunesUrl text, "
                + "androidUpdateInfo text, "
                + "androidPackageName text, "
                + "itunesPackageName text, "
                + "androidVersion text);");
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
