/*
 * Defines the favorite table: each row holds a video id and the time it was added. createTable
 * builds the schema from the Columns names, and the four overrides supply the authority, table,
 * matcher and URI to BaseProvider. FavoriteVideoProvider joins on favorite.video_id, and
 * FavoriteHistoryVideoProvider's join text names the same column.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @ClassName: FavoriteProvider
 * @Description: 对收藏表的操作
 * 
 */
public class FavoriteProvider extends BaseProvider {
	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".FavoriteProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "favorite");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "favorite";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sURLMatcher.addURI(AUTHORITY, "favorite", 1);
		sURLMatcher.addURI(AUTHORITY, "favorite/#", 2);
	}

	/** Columns :收藏表的字段封装 */
	public static class Columns implements BaseColumns {
		/**
		 * FavoriteVideoProvider builds its join condition from this constant, so renaming it
		 * changes that join too.
		 */
		public static final String video_id = "video_id";
		public static final String addTime = "addTime";
	}

	/**
	 * 创建收藏表
	 */
	public static void createTable(SQLiteDatabase db) {
		// With these constants the string becomes CREATE TABLE favorite(_id integer primary key
		// autoincrement, video_id integer, addTime integer). No constraint stops one video_id from
		// appearing in several rows.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.video_id
				+ " integer, " + Columns.addTime
				+ " integer" + ");";
		// CREATE TABLE has no IF NOT EXISTS, so execSQL throws SQLException if the table already
		// exists. This must run once per database.
		db.execSQL(sql);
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
