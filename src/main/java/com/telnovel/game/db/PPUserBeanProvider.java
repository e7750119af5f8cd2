/*
 * Defines the PPUserBean table that stores account data. Each row holds a login flag, time,
 * domain, email, mobile, nickname, four safe_status fields, uid, username and three pp values.
 * createTable keys the table on uid. The overrides supply the authority, table, matcher and URI
 * through BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * <p/>
 * Title:PPUserBeanProvider
 * <p/>
 * Description: 用户对象在数据库帮助类 帐号保存数据库操作类
 * <p/>
 */
public class PPUserBeanProvider extends BaseProvider {

	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".PPUserBeanProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "PPUserBean");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "PPUserBean";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is PPUserBean and code 2 is PPUserBean/<number>.
		sURLMatcher.addURI(AUTHORITY, "PPUserBean", 1);
		sURLMatcher.addURI(AUTHORITY, "PPUserBean/#", 2);
	}

	/**
	 * 用户表Column类
	 * <p/>
	 * Title:Columns
	 * <p/>
	 */
	public static class Columns implements BaseColumns {
		public static final String islogin = "islogin";
		public static final String pptime = "pptime";
		public static final String domain = "domain";
		public static final String email = "email";
		public static final String mobile = "mobile";
		public static final String nickname = "nickname";
		public static final String safe_status_email = "safe_status_email";
		public static final String safe_status_mobile = "safe_status_mobile";
		public static final String safe_status_qq = "safe_status_qq";
		public static final String safe_status_question = "safe_status_question";
		/**
		 * This column is the table's primary key, so each uid maps to exactly one row.
		 */
		public static final String uid = "uid";
		public static final String username = "username";
		public static final String ppinf = "ppinf";
		public static final String ppmdig = "ppmdig";
		public static final String pprdig = "pprdig";
	}

	public static void createTable(SQLiteDatabase db) {
		// Here _id is a plain integer column, not an autoincrement key. uid is text primary key
		// not null UNIQUE ON CONFLICT REPLACE, so inserting a row whose uid already exists deletes
		// the old row and writes the new one. Example: inserting uid "u1" twice leaves one row
		// with the second insert's values. The REPLACE clause belongs to UNIQUE only, so the NOT
		// NULL constraint still aborts an insert with no uid.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer ," + Columns.islogin
				+ " text, " + Columns.pptime
				+ " text, " + Columns.domain
				+ " text, " + Columns.email
				+ " text, " + Columns.mobile
				+ " text, " + Columns.nickname
				+ " text, " + Columns.safe_status_email
				+ " text, " + Columns.safe_status_mobile
				+ " text, " + Columns.safe_status_qq
				+ " text, " + Columns.safe_status_question
				+ " text, " + Columns.uid
				+ " text primary key not null UNIQUE ON CONFLICT REPLACE, " + Columns.username
				+ " text, " + Columns.ppinf
				+ " text, " + Columns.ppmdig
				+ " text, " + Columns.pprdig
				+ " text "	+ ");";
		// There is no IF NOT EXISTS, so execSQL throws if PPUserBean already exists.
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
