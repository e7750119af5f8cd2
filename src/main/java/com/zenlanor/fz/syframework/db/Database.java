/*
 * Base for SQLite wrappers: a subclass opens core in init(). Every public operation first clears
 * errCode and errMsg, then catches any exception, records it there and returns a sentinel (null,
 * -1 or false) instead of throwing. Arguments of any type are turned into strings for the query
 * and update binders. The methods synchronize on the instance, so one wrapper can be shared across
 * threads; getOneRow gets the lock through query.
 */
package com.zenlanor.fz.syframework.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.fz.syframework.utils.Logger;
import com.zenlanor.fz.syframework.utils.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * sqlite数据库操作基类。每次操作后errCode为0表示成功，否则errMsg带有错误信息。
 */
public abstract class Database {

	private static final String LOG_TAG = Database.class.getName();

	/**
	 * Set by the subclass in init(); it is used below without a null check, so an unopened
	 * database shows up as a caught exception in errMsg.
	 */
	protected SQLiteDatabase core;

	/**
	 * 0 after a successful call and 1 after a caught exception.
	 */
	public int errCode = 0;

	public String errMsg = "";

	/**
	 * 打开数据库，建立或升级表结构
	 */
	public abstract void init();

	private void clearError() {
		errCode = 0;
		errMsg = "";
	}

	private void setError(Exception e) {
		errCode = 1;
		errMsg = ToolUtil.getStackTraceString(e);
		Logger.e(LOG_TAG, errMsg);
	}

	/**
	 * No arguments give null, so the binder receives no selection args; null elements stay null
	 * and the rest go through String.valueOf, so 5 becomes "5".
	 */
	private static String[] toArgs(Object[] args) {
		if (args == null || args.length == 0) {
			return null;
		}
		String[] result = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			result[i] = args[i] == null ? null : String.valueOf(args[i]);
		}
		return result;
	}

	/**
	 * 查询多行，每行为列名到值的表
	 */
	public synchronized ArrayList<HashMap<String, String>> query(String sql, Object... args) {
		clearError();
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		try {
			cursor = core.rawQuery(sql, toArgs(args));
			while (cursor.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column is read as a string, so callers convert numbers themselves; a
					// NULL column is stored as a null value under its name.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(row);
			}
		} catch (Exception e) {
			setError(e);
			// The partly filled list is dropped, so callers can tell a failure (null) from an
			// empty result (empty list).
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 查询一行，没有时为null
	 */
	public HashMap<String, String> getOneRow(String sql, Object... args) {
		ArrayList<HashMap<String, String>> list = query(sql, args);
		// A failed query and an empty result both give null here; errCode tells them apart.
		return (list == null || list.isEmpty()) ? null : list.get(0);
	}

	/**
	 * 查询第一行第一列的值，没有时为null
	 */
	public synchronized String getValue(String sql, Object... args) {
		clearError();
		Cursor cursor = null;
		try {
			cursor = core.rawQuery(sql, toArgs(args));
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (Exception e) {
			setError(e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public synchronized long insert(String table, ContentValues values) {
		clearError();
		try {
			// insertOrThrow throws instead of returning -1, so the cause reaches errMsg; the new
			// row id is returned on success.
			return core.insertOrThrow(table, null, values);
		} catch (Exception e) {
			setError(e);
			return -1;
		}
	}

	public synchronized int update(String table, ContentValues values, String where, Object... args) {
		clearError();
		try {
			return core.update(table, values, where, toArgs(args));
		} catch (Exception e) {
			setError(e);
			return -1;
		}
	}

	/**
	 * Unlike update, this takes string arguments as given, without toArgs.
	 */
	public synchronized int delete(String table, String where, String[] args) {
		clearError();
		try {
			return core.delete(table, where, args);
		} catch (Exception e) {
			setError(e);
			return -1;
		}
	}

	public synchronized boolean execute(String sql, Object... args) {
		clearError();
		try {
			// An empty array is passed when args is null, because execSQL with a bind array does
			// not accept null.
			core.execSQL(sql, args == null ? new Object[0] : args);
			return true;
		} catch (Exception e) {
			setError(e);
			return false;
		}
	}
}
