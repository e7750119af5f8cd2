/*
 * Reads and writes the login and show-user rows through the app's content providers, using the
 * application's static context, which must be set before any call. Lookups return the last
 * matching row, or null when none matches. getLoginShowUser instead runs a raw join on the
 * database helper to fetch the show profile of the logged-in account.
 */
package com.zenlanor.lib173.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnovel.game.db.DatabaseHelper;
import com.telnovel.game.db.PPUserBeanProvider;
import com.telnovel.game.db.ShowUserBeanProvider;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.ShowMainApplication;
import com.zenlanor.mobileshow.bean.PPUserBean;

/**
 * The show library's helpers for the user tables, with its PPUserBean: the app's tables and queries
 * (com.telnovel.game.util.DBUtil3X), so that the login kept here is the one that the app's screens
 * (the room's recharge, RequestBuilder.addPPParams) read.
 */
public class DBUtil3X {

	private static Context getContext() {
		return ShowMainApplication.context;
	}

	public static void addUser(PPUserBean user) {
		ContentResolver cr = getContext().getContentResolver();
		ContentValues values = PPUserBean.buildContentValues(user);
		cr.insert(PPUserBeanProvider.CONTENT_URI, values);
	}

	public static PPUserBean getLoginedUser() {
		// A row counts as logged in only with islogin 1 and a non-null ppinf; islogin alone is not
		// enough.
		return queryUser("islogin = 1 and ppinf is not null ", null);
	}

	public static PPUserBean getLoginedUserByUid(String uid) {
		// The uid is bound as a query argument rather than joined into the SQL text.
		return queryUser("islogin = 1 and ppinf is not null and uid = ?", new String[]{String.valueOf(uid)});
	}

	/** If several rows match, the last one is kept; null when none does. */
	private static PPUserBean queryUser(String selection, String[] args) {
		ContentResolver cr = getContext().getContentResolver();
		Cursor cursor = cr.query(PPUserBeanProvider.CONTENT_URI, null, selection, args, null);
		PPUserBean bean = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				bean = PPUserBean.createFromCursor(cursor);
			}
			cursor.close();
		}
		return bean;
	}

	public static void logoutUser() {
		ContentValues values = new ContentValues();
		values.put("islogin", "0");
		ContentResolver cr = getContext().getContentResolver();
		// Clears the flag on every logged-in row, leaving ppinf and the other columns as they are.
		cr.update(PPUserBeanProvider.CONTENT_URI, values, "islogin = 1", null);
	}

	public static ShowUserBean getLoginShowUser() {
		SQLiteOpenHelper dbhelper = DatabaseHelper.getInstance(getContext());
		// The login filter sits in the join condition, so only show users whose userId matches a
		// logged-in uid come back; the star selects both tables' columns for createFromCursor.
		Cursor cursor = dbhelper.getReadableDatabase().rawQuery("SELECT * FROM PPUserBean "
				+ "INNER JOIN ShowUserBean ON PPUserBean.uid = ShowUserBean.userId AND "
				+ "PPUserBean.islogin = 1 AND PPUserBean.ppinf IS NOT NULL", null);
		ShowUserBean bean = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				bean = ShowUserBean.createFromCursor(cursor);
			}
			cursor.close();
		}
		return bean;
	}

	public static void addShowUser(ShowUserBean user) {
		ContentResolver cr = getContext().getContentResolver();
		cr.insert(ShowUserBeanProvider.CONTENT_URI, ShowUserBean.buildContentValues(user));
	}

	/** Inserts; the provider's table replaces a row with the same userId. */
	public static void addOrReplaceShowUser(ShowUserBean user) {
		addShowUser(user);
	}
}
