/*
 * Declares the SubscribeRelTable schema, its Columns name constants, and the authority, content
 * URI and URI matcher returned by the overridden getters. It defines no query or write methods of
 * its own, so those requests are served by the BaseProvider code it extends.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class SubscribeRelProvider extends BaseProvider{
    
    public static final String TABLE_PATH = "SubscribeRelTable";
    public static final String AUTHORITY = packageName + ".provider.SubscribeRelProvider";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Code 1 addresses the whole table and code 2 a single row whose numeric id follows the
        // table path.
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }
    
    static public void createTable(SQLiteDatabase db) {
        // Unlike subscribe2x, this statement has no IF NOT EXISTS, so running it when
        // SubscribeRelTable already exists makes execSQL throw. Every column apart from _id is
        // text, so flags such as isDelete and isCloud are stored and compared as strings.
        db.execSQL("CREATE TABLE " + TABLE_PATH + "(" 
                + "_id integer primary key autoincrement, "
                + "isDelete text, "//标识前一次同步数据的状态，删除不删除
                + "gameCode text, "//游戏id
                + "isLocalSubscribe text, "//本地是否订阅过
                + "isCloud text, "//是否是游戏库的游戏
                + "extend1 text, "//扩展字段
                + "isLocalPackage text, "//本地是否安装(是否是自定义订阅，是否存在文件夹)
                + "type text, "
                + "gameName text "
                + ");");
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
     * Each constant's value must match the column name in createTable exactly, so renaming a
     * column means changing both places.
     */
    public static class Columns implements BaseColumns {
        public static final String gameCode = "gameCode";//游戏id
        public static final String isDelete = "isDelete";//标识前一次同步数据的状态，删除不删除
        public static final String isLocalSubscribe = "isLocalSubscribe";//本地是否订阅过
        public static final String isCloud = "isCloud";//是否是游戏库的游戏
        public static final String extend1 = "extend1";//扩展字段
        public static final String isLocalPackage = "isLocalPackage";//本地是否安装(是否是自定义订阅，是否存在文件夹)
        public static final String type = "type";//栏目类型
        public static final String gameName = "gameName";// 游戏名称
    }
}
