/*
 * Defines the photo table, one row per image record. Each row holds the record's own id, type,
 * index order and album id, and title, content and content text. It also holds middle, big and
 * original image URLs with middle and big sizes, a video cover URL, view, comment, ding, cai and
 * share counts, and a last update time. createTable maps Columns to SQL types, and the overrides
 * supply the authority, table, matcher and URI.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * <p/>
 * Title:PhotoProvider
 * <p/>
 * Description: 图片表的相关操作ContentProvider类
 * <p/>
 */
public class PhotoProvider extends BaseProvider {

	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".SectionProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "photo");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "photo";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Codes 1 and 2 match photo and photo/<number> under the authority string held in
		// AUTHORITY, which ends in .SectionProvider.
		sURLMatcher.addURI(AUTHORITY, "photo", 1);
		sURLMatcher.addURI(AUTHORITY, "photo/#", 2);
	}

	/**
	 * 图片表Column类
	 * <p/>
	 * Title:Columns
	 * <p/>
	 */
	public static class Columns implements BaseColumns {
		/**
		 * This id column is separate from BaseColumns._ID (_id). _id is the local autoincrement
		 * key and id is an integer stored beside it, so a query must name which one it means.
		 */
		public static final String id = "id";
		public static final String type = "type";
		/**
		 * Integer column, so ORDER BY indexOrder is numeric: 9 sorts before 10.
		 */
		public static final String indexOrder = "indexOrder";
		public static final String albumId = "albumId";
		public static final String title = "title";
		public static final String content = "content";
		public static final String contentText = "contentText";
		public static final String middleUrl = "middleUrl";
		public static final String middleWidth = "middleWidth";
		public static final String middleHeight = "middleHeight";
		public static final String bigUrl = "bigUrl";
		public static final String bigHeight = "bigHeight";
		public static final String bigWidth = "bigWidth";
		public static final String originalUrl = "originalUrl";
		public static final String videoCoverUrl = "videoCoverUrl";
		public static final String viewCount = "viewCount";
		public static final String commentCount = "commentCount";
		public static final String dingCount = "dingCount";
		public static final String caiCount = "caiCount";
		public static final String shareCount = "shareCount";
		public static final String lastUpdateTime = "lastUpdateTime";
	}

	public static void createTable(SQLiteDatabase db) {
		// Ids, type, order, sizes, counts and lastUpdateTime are integer columns; titles, content
		// and URLs are text. For example, ORDER BY viewCount DESC compares numbers, not strings.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.id
				+ " integer, " + Columns.type
				+ " integer, " + Columns.indexOrder
				+ " integer, " + Columns.albumId
				+ " integer, " + Columns.title
				+ " text, " + Columns.content
				+ " text, " + Columns.contentText
				+ " text, " + Columns.middleUrl
				+ " text, " + Columns.middleWidth
				+ " integer, " + Columns.middleHeight
				+ " integer, " + Columns.bigUrl
				+ " text, " + Columns.bigHeight
				+ " integer, " + Columns.bigWidth
				+ " integer, " + Columns.originalUrl
				+ " text, " + Columns.videoCoverUrl
				+ " text, " + Columns.viewCount
				+ " integer, " + Columns.commentCount
				+ " integer, " + Columns.dingCount
				+ " integer, " + Columns.caiCount
				+ " integer, " + Columns.shareCount
				+ " integer, " + Columns.lastUpdateTime
				+ " integer"	+ ");";

		// There is no IF NOT EXISTS, so execSQL throws SQLException if the photo table already
		// exists.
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
