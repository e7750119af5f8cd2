/*
 * Defines GalleryTableTable, whose rows describe image sets. Each row holds a name, picture count,
 * image URL, group id, timestamp, and the set's image groups as one JSON string. createTable
 * builds the schema from Columns. The overrides supply an authority under packageName +
 * ".provider", plus the table, matcher and URI.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @ClassName: GalleryTableProvider
 * @Description: 图库数据库表 相关引用的ContentProvider类
 * 
 */
public class GalleryTableProvider extends BaseProvider {
	/** AUTHORITY ： 权限名 */
	public static final String AUTHORITY = packageName + ".provider.GalleryTableProvider";
	/** CONTENT_URI : 标识表的URI */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "GalleryTableTable");
	/** TABLE_PATH : 表名 */
	public static final String TABLE_PATH = "GalleryTableTable";

	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// Code 1 is GalleryTableTable and code 2 is GalleryTableTable/<number>. Other paths give
		// NO_MATCH.
		sURLMatcher.addURI(AUTHORITY, "GalleryTableTable", 1);
		sURLMatcher.addURI(AUTHORITY, "GalleryTableTable/#", 2);
	}

	/** Columns :GalleryTableTable 表的字段封装 */
	public static class Columns implements BaseColumns {
		public static final String timestamp = "timestamp";
		public static final String groupId = "groupId";
		/** 图片分组 json数据 */
		public static final String imageData = "imageData";
		/** 图集名称 */
		public static final String name = "name";
		/** 图集具体包含图片数量 */
		public static final String picCount = "picCount";
		/** 图集图片URL */
		public static final String imageURL = "imageURL";
	}

	/**
	 *  创建图库列表表格
	 */
	public static void createTable(SQLiteDatabase db) {
		// Every column except _id is text, so picCount and timestamp sort as strings: ORDER BY
		// picCount puts "10" before "9". Numeric order needs CAST(picCount AS INTEGER).
		String sql = "CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
				+ " integer primary key autoincrement, " + Columns.timestamp
				+ " text, " + Columns.groupId
				+ " text, " + Columns.imageData
				+ " text, " + Columns.name
				+ " text, " + Columns.picCount
				+ " text, " + Columns.imageURL
				+ " text "	+ ");";
		// There is no IF NOT EXISTS, so execSQL throws if the table is already present.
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
