/*
 * Reads and writes push-message rows through the content provider at PushTabProvider.CONTENT_URI.
 * A lazily created singleton holds the ContentResolver. The public methods turn PushTab beans into
 * ContentValues or build where clauses, then call private dbUtils helpers that go to the resolver.
 * Existence checks hand their cursor to isExisted, which closes it, while getPushTabExist reads
 * and closes its own cursor.
 */
package com.zenlanor.mobileshow.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanor.mobileshow.bean.PushTab;
import com.zenlanor.mobileshow.db.PushTabProvider;

import java.util.ArrayList;
import java.util.List;

public class MyDBUtils {

	/**
	 * 订阅游戏或者订阅攻略
	 */
	public enum SubscibeEnum {
		/**
		 * Each constant pairs a label with a numeric index; the indices are 0 and 2, so no
		 * constant has index 1.
		 */
		GAME("订阅游戏",0), STRATEGY("订阅攻略",2);
		private String name;
		private int index;

		private SubscibeEnum(String name, int index) {
			this.name = name;
			this.index = index;
		}

		// 根据index获取name
		public static String getName(int index) {
			// Linear scan over the constants; an index no constant has, such as 1, yields null.
			for (SubscibeEnum s : SubscibeEnum.values()) {
				if (s.getIndex() == index) {
					return s.name;
				}
			}
			return null;
		}

		// 根据name获取index
		public static int getIndex(String name) {
			// An unmatched or null name falls through to 0, which is also GAME's index, so an
			// unknown name cannot be told apart from GAME.
			for (SubscibeEnum s : SubscibeEnum.values()) {
				if (s.getName().equals(name)) {
					return s.index;
				}
			}
			return 0;
		}

		public String getName() {
			return name;
		}

		/**
		 * The setters change the shared enum constant itself, which changes what getName and
		 * getIndex return for every caller.
		 */
		public void setName(String name) {
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	public static final String DEFAULT_SORT_ORDER = "_id desc";// 倒序

	private static MyDBUtils instance;
	private ContentResolver contentResolver;

	private MyDBUtils() {
	}

	/**
	 * Created on the first call without synchronization; the resolver comes from the first context
	 * passed, and later contexts are ignored.
	 */
	public static MyDBUtils getInstance(Context context) {
		if (instance == null) {
			instance = new MyDBUtils();
			instance.contentResolver = context.getContentResolver();
		}
		return instance;
	}


	public synchronized void addPush(PushTab pushTab) {
		ContentValues values = PushTab.buildContentValues(pushTab);
		dbUtilsAdd(PushTabProvider.CONTENT_URI, values);
	}

	public synchronized boolean updatePush(PushTab pushTab) {
		ContentValues values = PushTab.buildContentValues(pushTab);
		// Matches rows on pushTime and returns true when at least one row changed.
		int result = dbUtilsUpdateTable(PushTabProvider.CONTENT_URI,
				"pushTime", Long.valueOf(pushTab.getPushTime()), values);
		return result > 0 ? true : false;
	}

	public synchronized boolean isPush(String pushTime) {

		// An empty pushTime leaves the where clause null, so the query covers every row and
		// returns true whenever the table has any rows.
		Cursor cursor = dbUtilsQuery(PushTabProvider.CONTENT_URI,
				"pushTime", pushTime, null);

		return isExisted(cursor);
	}

	public synchronized boolean isMessageReader() {

		// Compares the flags against the same '0' and '1' strings that boolean2String produces.
		String where = "reader = '0' and isDelete = '1'";

		Cursor cursor = dbUtilsQuery(PushTabProvider.CONTENT_URI, where, null);

		return isExisted(cursor);
	}

	public synchronized List<PushTab> getPushTabExist(String isDelete,
			String username) {
		Cursor cursor;
		String where = "username = ? and isDelete = ?";
		// Values are bound through ? placeholders; String.valueOf turns a null username into the
		// text null, which then matches only that literal value.
		String[] whereArgs = new String[] { String.valueOf(username),
				String.valueOf(isDelete) };

		String orderDesc = "pushTime desc";

		cursor = dbUtilsQuery(PushTabProvider.CONTENT_URI, where, whereArgs,
				orderDesc);

		// A null cursor gives null, and a query with no rows gives an empty list, so callers must
		// handle both.
		if (cursor != null) {

			List<PushTab> list = new ArrayList<PushTab>();

			while (cursor.moveToNext()) {
				PushTab newsTab = PushTab.createFromCursor(cursor);
				list.add(newsTab);
			}

			cursor.close();
			return list;
		}
		return null;
	}

	/*********************************** PRIVATE ***********************************/

	/**
	 * 数据库添加数据
	 * 
	 * @param uri
	 *            哪张表
	 * @param values
	 *            数据
	 */
	private synchronized void dbUtilsAdd(Uri uri, ContentValues values) {
		contentResolver.insert(uri, values);
	}

	/**
	 * 数据库删除数据
	 * 
	 * @param uri
	 *            哪张表
	 * @param columnOfTab
	 *            数据的字段
	 * @param whereId
	 *            数据的主键
	 */
	private synchronized int dbUtilsDelete(Uri uri, String columnOfTab,
			long whereId) {
		int deleteCount = contentResolver.delete(uri, columnOfTab + " = "
				+ whereId, null);
		return deleteCount;
	}

	/**
	 * 数据库删除数据
	 * 
	 * @param uri
	 *            哪张表
	 */
	private synchronized void dbUtilsClear(Uri uri) {
		contentResolver.delete(uri, null, null);
	}

	/**
	 * 数据库修改数据
	 * 
	 * @param uri
	 *            哪张表
	 * @param columnOfTab
	 *            数据的字段
	 * @param gameCode
	 *            数据的主键
	 * @param values
	 *            修改后的数据
	 */
	private synchronized int dbUtilsUpdateTable(Uri uri, String columnOfTab,
			long gameCode, ContentValues values) {
		// Builds the where clause by joining the column and the numeric key; notifyChange fires on
		// the table URI even when no row matched.
		int result = contentResolver.update(uri, values, columnOfTab + " = "
				+ gameCode, null);
		contentResolver.notifyChange(uri, null);
		return result;
	}

	/**
	 * 数据库查询数据
	 * 
	 * @param uri
	 *            表名
	 * @param columnOfTab
	 *            查询的字段
	 * @param gameCode
	 *            字段的值
	 * @param sort
	 *            排序
	 */
	private synchronized Cursor dbUtilsQuery(Uri uri, String columnOfTab,
			String gameCode, String sort) {
		String where = null;
		// The condition is added only when both the column and the value are non-empty, otherwise
		// the query is unfiltered; the value goes in unquoted, as in pushTime = 123.
		if (!TextUtils.isEmpty(columnOfTab) && !TextUtils.isEmpty(gameCode)) {
			where = columnOfTab + " = " + gameCode;
		}
		Cursor cursor = null;
		if (!TextUtils.isEmpty(sort)) {
			cursor = dbUtilsQuery(uri, where, sort);
		} else {
			cursor = dbUtilsQuery(uri, where, null);
		}

		return cursor == null ? null : cursor;
	}

	/**
	 * 数据库查询数据
	 * 
	 * @param uri
	 *            表名
	 * @param where
	 *            where后面的查询条件
	 * @param sort
	 *            排序
	 */
	private synchronized Cursor dbUtilsQuery(Uri uri, String where, String sort) {
		Cursor cursor = contentResolver.query(uri, null, where, null, sort);
		return cursor;
	}

	/**
	 * 数据库查询数据（带参数绑定）
	 * 
	 * @param uri
	 *            表名
	 * @param where
	 *            where后面的查询条件，值用?占位
	 * @param whereArgs
	 *            占位符对应的值
	 * @param sort
	 *            排序
	 */
	private synchronized Cursor dbUtilsQuery(Uri uri, String where,
			String[] whereArgs, String sort) {
		Cursor cursor = contentResolver.query(uri, null, where, whereArgs, sort);
		return cursor;
	}

	/**
	 * 是否已经存在
	 * 
	 * @param cursor
	 *            游标
	 */
	private synchronized boolean isExisted(Cursor cursor) {
		// Closes the cursor on every path, so callers must not use it afterwards; true means at
		// least one row.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return false;
		} else {
			cursor.close();
			return true;
		}
	}

	public String boolean2String(boolean b) {
		return b ? "1" : "0";
	}
}
