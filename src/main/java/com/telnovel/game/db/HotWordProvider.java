/*
 * Defines the hotword table: each row holds a search term and an integer sort value. createTable
 * builds the schema from Columns, and the overrides supply the authority, table, matcher and URI
 * through BaseProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @ClassName: HotWordProvider
 * @Description: HotWord表的相关操作
 * 
 */
public class HotWordProvider extends BaseProvider {

	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".HotWordProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "hotword");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "hotword";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is hotword and code 2 is hotword/<number>.
		sURLMatcher.addURI(AUTHORITY, "hotword", 1);
		sURLMatcher.addURI(AUTHORITY, "hotword/#", 2);
	}

	/**
	 * 
	 * Title:Columns
	 * <p/>
	 * Description: HotWord表Columns
	 * <p/>
	 */
	public static class Columns implements BaseColumns {
		public static final String hotWord = "hotWord";
		/**
		 * Stored as integer, so ORDER BY sortValue is numeric.
		 */
		public static final String sortValue = "sortValue";
	}

	/**
	 * 创建热词表
	 */
	public static void createTable(SQLiteDatabase db) {
		// The string becomes CREATE TABLE hotword(_id integer primary key autoincrement, hotWord
		// text, sortValue integer). hotWord is not unique, and because sortValue is integer, 2
		// sorts before 10.
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.hotWord
				+ " text, " + Columns.sortValue
				+ " integer" + ");";
		// Throws SQLException if hotword already exists.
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
