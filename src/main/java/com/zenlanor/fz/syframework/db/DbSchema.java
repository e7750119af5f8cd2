package com.zenlanor.fz.syframework.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * android sqlite 辅助工具, 实现对sqlite做数据库，表，字段的创建和升级操作
 */
public abstract class DbSchema {

	/**
	 * Needs a no-argument constructor, since it is created with Class.newInstance from
	 * SYConfig.SCHEMA_CLASS.
	 */
	public DbSchema(){
	}

	/**
	 * 在外部数据库上建立其它表结构
	 * @param db
	 */
	public abstract void onCardDbCreate(SQLiteDatabase db);

	/**
	 * 升级外部数据库表结构
	 * @param db
	 */
	public abstract void onCardDbUpdate(SQLiteDatabase db);

	/**
	 * 在内部数据库上建立表结构
	 * @param db
	 */
	public abstract void onInnerDbCreate(SQLiteDatabase db);

	/**
	 * 升级内部数据库表结构
	 * @param db
	 */
	public abstract void onInnerDbUpdate(SQLiteDatabase db);
}
