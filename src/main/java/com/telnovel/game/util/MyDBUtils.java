/*
 * Wraps a ContentResolver to read and write five local tables: subscription relations, games,
 * saved news, saved galleries and push messages. Every table method is synchronized on one lazily
 * created instance and goes through the private dbUtils helpers, which build where clauses and run
 * insert, delete, update or query. Existence checks pass their cursor to isExisted, which closes
 * it. The list readers convert each row with the bean's createFromCursor and return null when the
 * provider gives no cursor. Most add methods query first, so a duplicate key is logged and skipped
 * instead of inserted.
 */
package com.telnovel.game.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.GalleryTable;
import com.telnovel.game.bean.GameSubscribe;
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.bean.PushTab;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.db.GalleryTableProvider;
import com.telnovel.game.db.GameSubscribeProvider;
import com.telnovel.game.db.NewsTabProvider;
import com.telnovel.game.db.PushTabProvider;
import com.telnovel.game.db.SubscribeRelProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyDBUtils {

	/**
	 * Returns the newest rows first by _id; getNewsAll uses it.
	 */
	public static final String DEFAULT_SORT_ORDER = "_id desc";

	private static MyDBUtils instance = null;

	private ContentResolver contentResolver;

	private MyDBUtils() {
	}

	/**
	 * The first call fixes the resolver: a null context falls back to the application context, and
	 * any context passed on later calls is ignored.
	 */
	public static MyDBUtils getInstance(Context context) {
		if (instance == null) {
			instance = new MyDBUtils();
			if (context == null) {
				context = MainApplication.getContext();
			}
			instance.contentResolver = context.getContentResolver();
		}
		return instance;
	}

	// 游戏订阅表
	public synchronized void addSubRel(SubscribeRel subRel) {
		String gameCode = subRel.getGameCode();
		// Only rows with isLocalPackage 0 count as duplicates here, so a local-package row with
		// the same code does not block the insert; addSubRelForHavePackage checks all rows
		// instead.
		if (!isExistedInSubRel(gameCode)) {
			ContentValues values = SubscribeRel.buildContentValues(subRel);
			dbUtilsAdd(SubscribeRelProvider.CONTENT_URI, values);
		} else {
			TestUtils.logI("游戏订阅关系表：" + gameCode + "，已经存在，不插入数据库");
		}
	}

	// 游戏订阅表，根据gamecode判断该游戏是否已经订阅
	public synchronized void addSubRelForHavePackage(SubscribeRel subRel) {
		String gameCode = subRel.getGameCode();
		if (!isExistedInSubRelForHavePackage(gameCode)) {
			ContentValues values = SubscribeRel.buildContentValues(subRel);
			dbUtilsAdd(SubscribeRelProvider.CONTENT_URI, values);
		} else {
			TestUtils.logI("游戏订阅关系表：" + gameCode + "，已经存在，不插入数据库");
		}
	}

	private synchronized boolean isExistedInSubRel(String gameCode) {
		// The code is escaped into a quoted literal; String.valueOf turns a null code into the
		// text null rather than failing.
		String where = "isLocalPackage" + " = '0'" + " and " + "gameCode" + " = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(gameCode));
		Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, where, null);
		return isExisted(cursor);
	}

	/**
	 * 游戏订阅关系表
	 */
	public synchronized boolean isExistedInSubRelForHavePackage(String gameCode) {
		// Matches any row regardless of isLocalPackage or isDelete; an empty code drops the
		// filter, so the check then only reports whether the table has any rows.
		Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, "gameCode", gameCode, null);
		return isExisted(cursor);
	}

	/**
	 * 游戏订阅关系表
	 */
	public synchronized boolean deleteSubRel(long gameCode) {
		// The numeric code goes into the where clause unquoted, for example gameCode = 42, and
		// every matching row is removed.
		int deleteCount = dbUtilsDelete(SubscribeRelProvider.CONTENT_URI, "gameCode", gameCode);
		return deleteCount > 0;
	}

	/**
	 * 游戏订阅关系表
	 */
	public synchronized boolean updateSubRel(SubscribeRel subRel) {
		ContentValues values = SubscribeRel.buildContentValues(subRel);
		// The row is found by the bean's game code parsed as a long; a non-numeric code throws
		// NumberFormatException before any update runs.
		int result = dbUtilsUpdateTable(SubscribeRelProvider.CONTENT_URI, "gameCode",
				Long.valueOf(subRel.getGameCode()), values);
		return result > 0;
	}

	/**
	 * 游戏订阅关系表
	 */
	public synchronized boolean isSubRel(long gameCode) {
		// Uses the same non-local filter as addSubRel, so a subscription stored as a local package
		// reports false.
		return isExistedInSubRel(String.valueOf(gameCode));
	}

	/**
	 * 游戏订阅关系表
	 */
	public synchronized List<SubscribeRel> getSubRelAll() {
		// Returns only rows that are neither local packages nor marked deleted, or null when no
		// cursor comes back.
		return getSyncNoDelAndNoPackageSubRelAll();
	}

	/**
	 * 游戏订阅关系表,获取需要同步到云端的游戏
	 */
	public synchronized List<SubscribeRel> getSyncSubNoCloudAndNoDeleteRelAll() {
		List<SubscribeRel> list = null;
		// Both flags are stored as the strings 0 and 1, as produced by boolean2String.
		String where = "isCloud" + " = '0'" + " and " + "isDelete" + " = '0'"; // 未同步到云端
		Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, where, null);
		if (cursor != null) {
			list = new ArrayList<SubscribeRel>();
			while (cursor.moveToNext()) {
				SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 游戏订阅关系表,获取没有进行同步删除的游戏数据集合
	 */
	public synchronized List<SubscribeRel> getSyncNoDelSubRelAll() {
		List<SubscribeRel> list = null;
		Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, "isDelete", "0", null);
		if (cursor != null) {
			list = new ArrayList<SubscribeRel>();
			while (cursor.moveToNext()) {
				SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 游戏订阅关系表,获取没有进行同步删除的非本地游戏数据集合
	 */
	public synchronized List<SubscribeRel> getSyncNoDelAndNoPackageSubRelAll() {
		List<SubscribeRel> list = null;
		String where = "isLocalPackage" + " = '0'" + " and " + "isDelete" + " = '0'";
		Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, where, null);
		if (cursor != null) {
			list = new ArrayList<SubscribeRel>();
			while (cursor.moveToNext()) {
				SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 游戏订阅关系表,获取本地游戏
	 */
	public synchronized List<SubscribeRel> getLocalPackageSubRelAll() {
		List<SubscribeRel> list = null;
		Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, "isLocalPackage", "1", null);
		if (cursor != null) {
			list = new ArrayList<SubscribeRel>();
			while (cursor.moveToNext()) {
				SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	// 游戏订阅关系表,获取所有删除过的游戏
	public synchronized List<SubscribeRel> getDelSubRelAll() {
		List<SubscribeRel> list = null;
		Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, "isDelete", "1", null);
		if (cursor != null) {
			list = new ArrayList<SubscribeRel>();
			while (cursor.moveToNext()) {
				SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	public synchronized List<String> getDistinctSubAll() {
		// The set drops codes repeated across rows, so the list has no duplicates and no defined
		// order. Empty codes are skipped, and deleted or local rows are included because no filter
		// is applied.
		Set<String> gameSet = new HashSet<String>();
		String where = null;
		String sort = null;
		Cursor cursor = dbUtilsQuery(SubscribeRelProvider.CONTENT_URI, where, sort);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String gameName;
				SubscribeRel newsTab = SubscribeRel.createFromCursor(cursor);

				gameName = newsTab.getGameCode();

				if (!TextUtils.isEmpty(gameName)) {
					gameSet.add(gameName);
				}
			}
			cursor.close();

			ArrayList<String> array = new ArrayList<String>();
			for (String gameName : gameSet) {
				array.add(gameName);
			}
			return array;

		} 
			// Reached only when the provider returned no cursor, so callers must treat null
			// differently from an empty list.
			return null;
		
	}

	/**
	 * 游戏订阅关系表
	 */
	public synchronized List<String> getGameCodeForSubRelTabNoPackage() {
		// Unlike the list readers, this always returns a list, which is empty when the query
		// yields nothing.
		List<SubscribeRel> listSubRel = getSyncNoDelAndNoPackageSubRelAll();
		List<String> list = new ArrayList<String>();
		if (listSubRel != null) {
			for (int i = 0; i < listSubRel.size(); i++) {
				SubscribeRel subscribeRel = listSubRel.get(i);
				list.add(subscribeRel.getGameCode());
			}
		}
		return list;
	}

	/**
	 * 游戏订阅关系表
	 */
	public synchronized void clearSubRel() {
		dbUtilsClear(SubscribeRelProvider.CONTENT_URI);
	}

	// 游戏表
	public synchronized void addGameSub(GameSubscribe mGameSub) {
		// The duplicate check uses gameCode converted to text, matching the escaped string
		// comparison in isExistedInGameSubscribe.
		if (!isExistedInGameSubscribe(String.valueOf(mGameSub.getGameCode()))) {
			ContentValues values = GameSubscribe.buildContentValues(mGameSub);
			dbUtilsAdd(GameSubscribeProvider.CONTENT_URI, values);
		} else {
			TestUtils.logI("没有插入到Game 表中，Game 表已经存在gameCode：" + mGameSub.getGameCode());
		}
	}

	public synchronized boolean deleteGameSub(long gameCode) {
		int deleteCount = dbUtilsDelete(GameSubscribeProvider.CONTENT_URI, "gameCode", gameCode);
		return deleteCount > 0;
	}

	public synchronized void clearGameSub() {
		dbUtilsClear(GameSubscribeProvider.CONTENT_URI);
	}

	public synchronized boolean isExistedInGameSubscribe(String gameCode) {
		Cursor cursor = dbUtilsQuery(GameSubscribeProvider.CONTENT_URI, "gameCode", gameCode, null);
		return isExisted(cursor);
	}

	public synchronized List<GameSubscribe> getGameDataAll() {
		List<GameSubscribe> list = null;
		// Sorted by indexPosition ascending, so the list follows the stored display position.
		Cursor cursor = dbUtilsQuery(GameSubscribeProvider.CONTENT_URI, null, null, "indexPosition" + " asc");
		if (cursor != null) {
			list = new ArrayList<GameSubscribe>();
			while (cursor.moveToNext()) {
				GameSubscribe newsTab = GameSubscribe.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	// 新闻表
	public synchronized void addNews(NewsTab news_tab) {
		if (!isExistedInNewsTab(news_tab.getNewsId())) {
			ContentValues values = NewsTab.buildContentValues(news_tab);
			dbUtilsAdd(NewsTabProvider.CONTENT_URI, values);
		} else {
			TestUtils.logI("新闻收藏：" + news_tab.getNewsId() + "，已经存在，不插入数据库");
		}
	}

	public synchronized boolean deleteNews(String newsId) {
		// Parses the id to a long for the unquoted where clause; a null or non-numeric id throws
		// NumberFormatException.
		int deleteCount = dbUtilsDelete(NewsTabProvider.CONTENT_URI,"newsId", Long.valueOf(newsId));
		return deleteCount > 0;
	}

	public synchronized List<NewsTab> getNewsAll() {
		List<NewsTab> list = null;
		Cursor cursor = dbUtilsQuery(NewsTabProvider.CONTENT_URI, null, null, DEFAULT_SORT_ORDER);
		if (cursor != null) {
			list = new ArrayList<NewsTab>();
			while (cursor.moveToNext()) {
				NewsTab newsTab = NewsTab.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	public synchronized void clearNews() {
		dbUtilsClear(NewsTabProvider.CONTENT_URI);
	}

	public synchronized boolean isExistedInNewsTab(String msgId) {
		Cursor cursor = dbUtilsQuery(NewsTabProvider.CONTENT_URI, "newsId", msgId, null);
		return isExisted(cursor);
	}

	// 图集表
	public synchronized void addGallery(GalleryTable galleryTab) {
		if (!isExistedInGalleryTab(String.valueOf(galleryTab.getGroupId()))) {
			ContentValues values = GalleryTable.buildContentValues(galleryTab);
			dbUtilsAdd(GalleryTableProvider.CONTENT_URI, values);
		} else {
			TestUtils.logI("收藏图册：" + galleryTab.getGroupId() + "，已经存在，不插入数据库");
		}
	}

	public synchronized boolean deleteGalleryByGroupId(String groupId) {
		boolean isDeleted = false;
		// A null or empty id returns false without touching the table; a non-empty but non-numeric
		// id still throws from Long.valueOf.
		if (!TextUtils.isEmpty(groupId)) {
			int deleteCount = dbUtilsDelete(GalleryTableProvider.CONTENT_URI, "groupId",
					Long.valueOf(groupId));
			if (deleteCount > 0) {
				isDeleted = true;
			}
		}
		return isDeleted;
	}

	public synchronized List<GalleryTable> getGalleryAll() {
		List<GalleryTable> list = null;
		// Returns the newest saved galleries first, ordered by timestamp.
		Cursor cursor = dbUtilsQuery(GalleryTableProvider.CONTENT_URI, null, null, "timestamp" + " desc");
		if (cursor != null) {
			list = new ArrayList<GalleryTable>();
			while (cursor.moveToNext()) {
				GalleryTable newsTab = GalleryTable.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	public synchronized void clearGallery() {
		dbUtilsClear(GalleryTableProvider.CONTENT_URI);
	}

	public synchronized boolean isExistedInGalleryTab(String groupId) {
		Cursor cursor = dbUtilsQuery(GalleryTableProvider.CONTENT_URI, "groupId", groupId, null);
		return isExisted(cursor);
	}

	// 推送消息表
	public synchronized void addPush(PushTab pushTab) {
		// No existence check is made, so repeated calls insert repeated rows; call isPush with the
		// pushTime first to avoid this.
		ContentValues values = PushTab.buildContentValues(pushTab);
		dbUtilsAdd(PushTabProvider.CONTENT_URI, values);
	}

	public synchronized boolean updatePush(PushTab pushTab) {
		ContentValues values = PushTab.buildContentValues(pushTab);
		// pushTime serves as the row key for updates, so the stored string must parse as a long.
		int result = dbUtilsUpdateTable(PushTabProvider.CONTENT_URI,"pushTime" ,
                Long.valueOf(pushTab.getPushTime()), values);
		return result > 0;
	}

	public synchronized boolean isPush(String pushTime) {
		Cursor cursor = dbUtilsQuery(PushTabProvider.CONTENT_URI, "pushTime", pushTime, null);
		return isExisted(cursor);
	}

	public synchronized boolean isMessageReader() {

		// True when at least one row has reader 0 together with isDelete 1.
		String where = "reader" + " = '0'" + " and " + "isDelete" + " = '1'";
		Cursor cursor = dbUtilsQuery(PushTabProvider.CONTENT_URI, where, null);
		return isExisted(cursor);
	}

	public synchronized List<PushTab> getPushTabExist(String isDelete, String username) {

		// Both values are escaped as quoted literals, and rows come back with the newest pushTime
		// first.
		String where = "username" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(username)) + " and "
				+ "isDelete" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(isDelete));
		String orderDesc = "pushTime" + " desc";
		Cursor cursor = dbUtilsQuery(PushTabProvider.CONTENT_URI, where, orderDesc);
		List<PushTab> list = null;
		if (cursor != null) {
			list = new ArrayList<PushTab>();
			while (cursor.moveToNext()) {
				PushTab newsTab = PushTab.createFromCursor(cursor);
				list.add(newsTab);
			}
			cursor.close();
		}
		return list;
	}

	private synchronized void dbUtilsAdd(Uri uri, ContentValues values) {
        // The row URI returned by insert is discarded, so callers get no signal that the insert
        // succeeded.
        contentResolver.insert(uri, values);
	}

	private synchronized int dbUtilsDelete(Uri uri, String columnOfTab, long whereId) {
		// whereId is a long, so it can be appended without quoting or escaping.
		int deleteCount = contentResolver.delete(uri, columnOfTab + " = " + whereId, null);
		return deleteCount;
	}

	private synchronized void dbUtilsClear(Uri uri) {
		// A null selection deletes every row of the table behind the URI.
		contentResolver.delete(uri, null, null);
	}

	private synchronized int dbUtilsUpdateTable(Uri uri, String columnOfTab, long gameCode, ContentValues values) {
		int result = contentResolver.update(uri, values, columnOfTab + " = " + gameCode, null);
		// Observers of the URI are notified even when no row changed.
		contentResolver.notifyChange(uri, null);
		return result;
	}

	private synchronized Cursor dbUtilsQuery(Uri uri, String columnOfTab, String gameCode, String sort) {
		String where = null;
		Cursor cursor;
		// A filter is built only when both the column and the value are non-empty; otherwise where
		// stays null and the whole table is queried.
		if (!TextUtils.isEmpty(columnOfTab) && !TextUtils.isEmpty(gameCode)) {
			where = columnOfTab + " = " + DatabaseUtils.sqlEscapeString(gameCode);
		}
		// An empty sort string is passed on as null, which leaves the provider's default order.
		if (!TextUtils.isEmpty(sort)) {
			cursor = dbUtilsQuery(uri, where, sort);
		} else {
			cursor = dbUtilsQuery(uri, where, null);
		}
		if (cursor == null) {
			TestUtils.logI("dbUtilsQuery " + uri + " 查询结果 cursor 为空。 查询条件是：从 " + columnOfTab + " 中查找 " + gameCode);
		}
		return cursor;
	}

	private synchronized Cursor dbUtilsQuery(Uri uri, String where, String sort) {
		// A null projection asks the provider for all columns.
		Cursor cursor = contentResolver.query(uri, null, where, null, sort);
		return cursor;
	}

	/**
	 * Closes the cursor whenever it is non-null, so callers must not use it afterwards; a null
	 * cursor counts as not existing.
	 */
	private synchronized boolean isExisted(Cursor cursor) {
		boolean isExist = false;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			isExist = true;
		} else if (cursor != null) {
			cursor.close();
		}
		return isExist;
	}

	/**
	 * 创建SubscribeRel对象
	 * 
	 * @param gameName
	 *            游戏名字
	 * @param gameCode
	 *            游戏编码
	 * @param isLocalPackage
	 *            是否将被转成的云游戏
	 * @param isLocalSubscribe
	 *            该游戏是否订阅
	 * @param isDelete
	 *            该游戏是否将被删除
	 * @param isCloud
	 *            该游戏是否已经同步到云端
	 */
	public SubscribeRel getSubscribeRel(String gameName, String gameCode, String gamekind ,boolean isLocalPackage, boolean isLocalSubscribe,
			boolean isDelete, boolean isCloud) {

		// extend1 is set to an empty string, and each flag goes through boolean2String, so true is
		// stored as 1 and false as 0.
		SubscribeRel subscribeRel = new SubscribeRel();
		subscribeRel.setGameName(gameName);
		subscribeRel.setGameCode(gameCode);
        subscribeRel.setType(gamekind);

        subscribeRel.setIsCloud(boolean2String(isCloud));// 是否同步到了云端
        subscribeRel.setIsDelete(boolean2String(isDelete));// 是否被删除了
        subscribeRel.setIsLocalPackage(boolean2String(isLocalPackage));// 是否转成本地的云游戏
        subscribeRel.setIsLocalSubscribe(boolean2String(isLocalSubscribe));// 是否订阅了
		subscribeRel.setExtend1("");

		return subscribeRel;
	}

	public String boolean2String(boolean b) {
		return b ? "1" : "0";
	}

	//订阅类型枚举类
	public enum SubscibeEnum{
		/**
		 * The indexes 0 and 2 are not consecutive, so lookups go through getIndex and getName
		 * rather than ordinal().
		 */
		GAME("订阅游戏",0),
		STRATEGY("订阅攻略",2);

		private String name;
		private int index;

		private SubscibeEnum(String name,int index){
			this.name = name;
			this.index = index;
		}


		// 根据索引值 给出对应的 名称。
		public static String getName(int index) {
			// Scans the constants in order; an index with no constant, such as 1, returns null.
			for(SubscibeEnum s: SubscibeEnum.values()){
				if(s.getIndex()==index){
					return s.name;
				}
			}
			return null;
		}

		// 根据名称 给出 对应的 索引值。
		public static int getIndex(String name) {
			// Defaults to 0, which is also GAME's index, so an unknown or null name gives the same
			// result as 订阅游戏; for example 订阅攻略 gives 2.
			int idx = 0;
			for(SubscibeEnum s: SubscibeEnum.values()){
				if(s.getName().equals(name)){
					idx= s.index;
					break;
				}
			}
			return idx;
		}

		public String getName() {
			return name;
		}
		/**
		 * The constants are shared across the whole process, so these setters change what the
		 * static lookups return everywhere.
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
}
