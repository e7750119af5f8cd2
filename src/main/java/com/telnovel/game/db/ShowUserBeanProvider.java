/*
 * Declares the show user table and its provider wiring for BaseProvider, created by DatabaseHelper
 * at first open. A row keeps a user's profile text, status, master identity and levels, fan levels
 * and several integer counters.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 秀场用户表，与 PPUserBean 以 userId 关联
 */
public class ShowUserBeanProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".ShowUserBeanProvider";
    public static final String TABLE_PATH = "ShowUserBean";
    /**
     * The URI segment is lowercase showuserbean while the table is ShowUserBean; the matcher uses
     * the same lowercase segment.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "showuserbean");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "showuserbean", 1);
        sURLMatcher.addURI(AUTHORITY, "showuserbean/#", 2);
    }

    public static void createTable(SQLiteDatabase db) {
        // userId is a plain integer with no UNIQUE constraint, so one user can end up with several
        // rows unless callers update or delete first. Master and fan levels each come as a level,
        // an offset and a next level; jinbi, jindou, liveLimit and receiveFlag are stored as
        // integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS ShowUserBean(_id integer primary key autoincrement, "
                + "userId integer, "
                + "userName text, "
                + "icon text, "
                + "cover text, "
                + "domain text, "
                + "sign text, "
                + "status integer, "
                + "masterId integer, "
                + "masterNo integer, "
                + "masterNick text, "
                + "masterLevel integer, "
                + "masterOffset integer, "
                + "nextMasterLevel integer, "
                + "fanLevel integer, "
                + "fanOffset integer, "
                + "nextFanLevel integer, "
                + "jinbi integer, "
                + "jindou integer, "
                + "liveLimit integer, "
                + "receiveFlag integer);");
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
