/*
 * Defines the GameLiveHistory table of live rooms. Each row holds a room id, room name, host name,
 * logo URL and last update time. createTable builds the schema from Columns, and the overrides
 * supply the authority, table, matcher and URI through BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @ClassName: GameLiveHistoryProvider
 * @Description: 用来提供数据库增删改查接口
 * 
 */
public class GameLiveHistoryProvider extends BaseProvider {
	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".GameLiveHistoryProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY),
			"GameLiveHistory");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "GameLiveHistory";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is GameLiveHistory and code 2 is GameLiveHistory/<number>.
		sURLMatcher.addURI(AUTHORITY, "GameLiveHistory", 1);
		sURLMatcher.addURI(AUTHORITY, "GameLiveHistory/#", 2);
	}

	/** GameLiveHistory 表的字段封装 */
	public static class Columns implements BaseColumns {
		/** 房间ID */
		public static final String roomId = "roomId";
		/** 最后更新时间 */
		public static final String latestTime = "latestTime";
		/** 主播名 */
		public static final String masterNo = "masterNo";
		/** 直播间的标志，为URL */
		public static final String logo = "logo";
		/** 直播间的名字 */
		public static final String roomName = "roomName";
	}

	/** 
	 * 创建游戏直播历史记录表
	 */
	public static void createTable(SQLiteDatabase db) {
		// latestTime is declared long. SQLite maps that name to NUMERIC affinity, so a Java long
		// stored here stays an integer and sorts numerically. roomId has no uniqueness constraint,
		// so inserting the same room twice adds two rows.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.roomId
				+ " text, " + Columns.latestTime
				+ " long, " + Columns.masterNo
				+ " text, " + Columns.logo
				+ " text, " + Columns.roomName
				+ " text " + ");";
		// Without IF NOT EXISTS, this throws SQLException when the table exists.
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
