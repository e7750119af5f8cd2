package com.zenlanor.lib173.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.mobileshow.db.BaseProvider;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.ShowMainApplication;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.db.PPUserBeanProvider;
import com.zenlanor.mobileshow.db.ShowUserBeanProvider;

/**
 * The show library's helpers for the user tables, through the show's own providers
 * (com.zenlanor.mobileshow.db, the show database) and its PPUserBean. Same tables and queries as
 * com.telnovel.game.util.DBUtil3X, which works with the app's PPUserBean.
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
		return queryUser("islogin = 1 and ppinf is not null ", null);
	}

	public static PPUserBean getLoginedUserByUid(String uid) {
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
		cr.update(PPUserBeanProvider.CONTENT_URI, values, "islogin = 1", null);
	}

	public static ShowUserBean getLoginShowUser() {
		SQLiteOpenHelper dbhelper = BaseProvider.getDatabaseHelper(getContext());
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
