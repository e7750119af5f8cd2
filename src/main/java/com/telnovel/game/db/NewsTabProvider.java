/*
 * Defines NewsTabTable, whose rows hold news items: news id, title, share URL, picture URL, type,
 * publish date, a video flag, game code and timestamp. createTable builds the schema from Columns,
 * and the overrides supply an authority under packageName + ".provider", plus the table, matcher
 * and URI.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * <p/>
 * Title:NewsTabProvider
 * <p/>
 * Description: 新闻列表表的相关操作ContentProvider类
 * <p/>
 */
public class NewsTabProvider extends BaseProvider {

	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".provider.NewsTabProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY),
			"NewsTabTable");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "NewsTabTable";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is NewsTabTable and code 2 is NewsTabTable/<number>.
		sURLMatcher.addURI(AUTHORITY, "NewsTabTable", 1);
		sURLMatcher.addURI(AUTHORITY, "NewsTabTable/#", 2);
	}

	/** NewsTabTable 表的字段封装 */
	public static class Columns implements BaseColumns {
		public static final String timestamp = "timestamp";
		public static final String gameCode = "gameCode";
		/** 新闻条目 ID */
		public static final String newsId = "newsId";
		/** 分享URL */
		public static final String sourceURL = "sourceURL";
		/** 新闻标题 */
		public static final String name = "name";
		/** 新闻图片 picURL */
		public static final String picURL = "picURL";
		/** 新闻类型 */
		public static final String typeKind = "typeKind";
		/** 新闻发布的时间 */
		public static final String imageDate = "imageDate";

		/** 是否是视频 */
		public static final String isVideo = "isVideo";
	}

	public static void createTable(SQLiteDatabase db) {
		// Every column but _id is text, so imageDate and timestamp order lexically. newsId carries
		// no uniqueness constraint, so storing the same item twice makes two rows.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.timestamp
				+ " text, " + Columns.gameCode
				+ " text, " + Columns.newsId
				+ " text, " + Columns.sourceURL
				+ " text, " + Columns.name
				+ " text, " + Columns.picURL
				+ " text, " + Columns.typeKind
				+ " text, " + Columns.imageDate
				+ " text, " + Columns.isVideo
				+ " text "	+ ");";
		// Without IF NOT EXISTS, this throws SQLException on an existing table.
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
