/*
 * Declares the bubble table and wires it to BaseProvider: createTable builds the schema when
 * DatabaseHelper first creates the database, and the overrides return the authority, table name,
 * matcher and content URI. Each row links a strategyId, menuId and pMenuId with a bubble text and
 * an integer bCount.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 攻略菜单的更新气泡表，pMenuId 为 0 的是一级菜单
 */
public class BubbleProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".BubbleProvider";
    public static final String TABLE_PATH = "bubble";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "bubble");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Code 1 matches the whole table, code 2 a single row such as bubble/3, as BaseProvider
        // expects.
        sURLMatcher.addURI(AUTHORITY, "bubble", 1);
        sURLMatcher.addURI(AUTHORITY, "bubble/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against an existing table without error; bCount is NOT NULL
        // and defaults to 0 when an insert omits it.
        db.execSQL("CREATE TABLE IF NOT EXISTS bubble(_id integer primary key autoincrement, "
                + "strategyId text, "
                + "menuId text, "
                + "pMenuId text, "
                + "bCount integer NOT NULL default 0, "
                + "bubble text);");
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
