/*
 * Caches one internal and one card Database per application context in static fields shared by
 * every factory instance. A call made with a different application context drops both cached
 * objects before the requested one is created. init() runs on every call, not only when the object
 * is first created.
 */
package com.zenlanor.fz.syframework.db;

import android.content.Context;

/**
 * 数据库工厂：每种数据库在进程内只打开一次。
 */
public class DbFactory {

	public enum DbType {
		/** 应用内部数据库 */
		INNER,
		/** SD卡数据库 */
		CARD
	}

	private static DbInner innerDb;

	private static DbCard cardDb;

	private static Context openedBy;

	/**
	 * @return 内部数据库
	 */
	public Database getInstance(Context context) {
		return getInstance(context, DbType.INNER);
	}

	public synchronized Database getInstance(Context context, DbType type) {
		// Falls back to the given context when it has no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Database db;
		// Compared by identity, not equals.
		if (openedBy != app) {
			// 应用重新创建时（新的进程上下文）重新打开
			openedBy = app;
			innerDb = null;
			cardDb = null;
		}
		if (type == DbType.CARD) {
			if (cardDb == null) {
				cardDb = new DbCard(app);
			}
			db = cardDb;
		} else {
			if (innerDb == null) {
				innerDb = new DbInner(app);
			}
			db = innerDb;
		}
		db.init();
		return db;
	}
}
