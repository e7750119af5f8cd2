/*
 * Defines the feedbacks table. Its rows hold fid, token, version, channel, contact, content,
 * create and reply dates, pre_id, and the integers status, deleted and type. createTable turns the
 * Columns constants into the schema, and the overrides supply the authority, table, matcher and
 * URI through BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @ClassName: FeedbackProvider
 * @Description: Feedback对象在数据库帮助类
 * 
 */
public class FeedbackProvider extends BaseProvider {
	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".FeedbackProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "feedbacks");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "feedbacks";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is the whole feedbacks table and code 2 is feedbacks/<number>.
		sURLMatcher.addURI(AUTHORITY, "feedbacks", 1);
		sURLMatcher.addURI(AUTHORITY, "feedbacks/#", 2);
	}

	/** Columns :反馈表的字段封装 */
	public static class Columns implements BaseColumns {
		public static final String fid = "fid";
		public static final String token = "token";
		public static final String version = "version";
		public static final String channel = "channel";
		public static final String contact = "contact";
		/**
		 * Some constant names differ from their column strings: createDate is create_date,
		 * replyDate is reply_date and preId is pre_id. Raw SQL must use the string values.
		 */
		public static final String createDate = "create_date";
		public static final String content = "content";
		public static final String replyDate = "reply_date";
		public static final String preId = "pre_id";
		public static final String status = "status";
		public static final String deleted = "deleted";
		public static final String type = "type";
	}

	public static void createTable(SQLiteDatabase db) {
		// Both dates are text columns. ORDER BY create_date therefore compares strings, which
		// matches time order only when every value uses the same fixed-width format.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.fid
				+ " integer, " + Columns.token
				+ " text, " + Columns.version
				+ " text, " + Columns.channel
				+ " text, " + Columns.contact
				+ " text, " + Columns.createDate
				+ " text, " + Columns.content
				+ " text, " + Columns.replyDate
				+ " text, " + Columns.preId
				+ " integer, " + Columns.status
				+ " integer, " + Columns.deleted
				+ " integer, " + Columns.type
				+ " integer"	+ ");";

		// There is no IF NOT EXISTS, so a second call on the same database throws SQLException.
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
