/*
 * Declares the video table schema, its Columns name constants, and the authority, content URI and
 * matcher returned by its getters. No query or write method is overridden, so that handling comes
 * from BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 视频数据库
 * 
 * 
 */
public class VideoProvider extends BaseProvider {

       
    public static final String TABLE_PATH = "video";
    public static final String AUTHORITY = packageName + ".VideoProvider";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Code 1 is the whole table and code 2 one row whose numeric _id follows the path.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    static public void createTable(SQLiteDatabase db) {
        // There is no IF NOT EXISTS, so this throws if the video table already exists. vid, pnum,
        // vts, length and cid are integer columns, while addTime is text, so addTime values
        // compare and sort as strings rather than numbers.
        db.execSQL("CREATE TABLE " + TABLE_PATH + "(" + "_id integer primary key autoincrement, " 
                + "vid integer, "
                + "name text, "//视频标题
                + "url text, "
                + "info text, "
                + "img text, "
                + "authorInfo text, "//作者
                + "pnum integer, "//统计人数
                + "vts integer, "//版本号
                + "length integer, "//长度
                + "cid integer, "
                + "httpUrl text, "
                + "apkUrl text, "//游戏apk
                + "uri text, "//游戏图片Url
                + "gameCode text, "//游戏id
                + "gameName text, "//游戏名称
                + "addTime text"
                + ");");
    }

    /**
     * Each constant's value equals its name and the matching column in createTable, so a renamed
     * column needs both places changed.
     */
    public static class Columns implements BaseColumns {
        public static final String vid = "vid";
        public static final String name = "name";
        public static final String url ="url"; 
        public static final String info = "info"; 
        public static final String img = "img"; 
        public static final String authorInfo = "authorInfo"; 
        public static final String pnum = "pnum"; 
        public static final String vts = "vts";
        public static final String length = "length";
        public static final String cid = "cid";
        public static final String httpUrl = "httpUrl";
        public static final String apkUrl = "apkUrl";
        public static final String uri = "uri";
        public static final String gameCode = "gameCode";//游戏id
        public static final String gameName = "gameName";// 游戏名称
        public static final String addTime = "addTime";//视频添加时间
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
