/*
 * Defines the history table of played videos. Each row holds a video id, the playback position and
 * the time played. HistoryVideoProvider joins on history.video_id, and
 * FavoriteHistoryVideoProvider's join text names the same column. The overrides supply the
 * authority, table, matcher and URI.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @ClassName: HistoryProvider
 * @Description: 添加播放历史操作类
 * 
 */
public class HistoryProvider extends BaseProvider {

	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".HistoryProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "history");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "history";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is history and code 2 is history/<number>.
		sURLMatcher.addURI(AUTHORITY, "history", 1);
		sURLMatcher.addURI(AUTHORITY, "history/#", 2);
	}

	public static class Columns implements BaseColumns {
		/**
		 * HistoryVideoProvider builds its join condition from this constant, so it must hold
		 * values of video.vid.
		 */
		public static final String video_id = "video_id";
		public static final String playedPosition = "playedPosition";
		public static final String playedTime = "playedTime";
	}

	/**
	 * 创建播放历史表
	 */
	public static void createTable(SQLiteDatabase db) {
		// The string becomes CREATE TABLE history(_id integer primary key autoincrement, video_id
		// integer, playedPosition integer, playedTime integer). video_id is not unique, so each
		// extra history row for a video repeats that video in the join views.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.video_id
				+ " integer, " + Columns.playedPosition
				+ " integer, " + Columns.playedTime
				+ " integer"	+ ");";
		// There is no IF NOT EXISTS, so execSQL fails on an existing table.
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
