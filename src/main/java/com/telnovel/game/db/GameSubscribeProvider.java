/*
 * Defines GameSubscribeTable, whose rows hold a game id and code, name, picture URL, kind,
 * position index, timestamp and extend1. createTable builds the schema from Columns, and the
 * overrides supply an authority under packageName + ".provider", plus the table, matcher and URI.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @ClassName: GameSubscribeProvider
 * @Description:  用来提供数据库增删改查接口
 * 
 */
public class GameSubscribeProvider extends BaseProvider {
	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".provider.GameSubscribeProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri
			.withAppendedPath(Uri.parse("content://" + AUTHORITY), "GameSubscribeTable");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "GameSubscribeTable";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is GameSubscribeTable and code 2 is GameSubscribeTable/<number>.
		sURLMatcher.addURI(AUTHORITY, "GameSubscribeTable", 1);
		sURLMatcher.addURI(AUTHORITY, "GameSubscribeTable/#", 2);
	}

	/** GameSubscribeTable 表的字段封装 */
	public static class Columns implements BaseColumns {
		public static final String timestamp = "timestamp";
		public static final String gameCode = "gameCode";
		public static final String extend1 = "extend1";
		/**
		 * Stored as text like every other field. Ordering on it is lexical unless the query casts
		 * it.
		 */
		public static final String indexPosition = "indexPosition";
		public static final String gameId = "gameId";
		public static final String name = "name";
		public static final String picURL = "picURL";
		public static final String kind = "kind";
	}

	public static void createTable(SQLiteDatabase db) {
		// All eight fields are text, so ORDER BY indexPosition puts "10" before "2"; use
		// CAST(indexPosition AS INTEGER) for numeric order. gameId is not unique, so subscribing
		// twice stores two rows.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.timestamp
				+ " text, " + Columns.gameCode
				+ " text, " + Columns.extend1
				+ " text, " + Columns.indexPosition
				+ " text, " + Columns.gameId
				+ " text, " + Columns.name
				+ " text, " + Columns.picURL
				+ " text, " + Columns.kind
				+ " text "	+ ");";
		// Throws SQLException if GameSubscribeTable already exists.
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
