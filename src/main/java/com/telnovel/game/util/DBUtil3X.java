/*
 * Static data access for user accounts, show-user profiles and show gifts, mostly through
 * ContentResolver calls on three providers' CONTENT_URI, plus one raw SQL join run directly on the
 * DatabaseHelper database. Every method uses the context captured from MainApplication.context
 * when the class loads, so that context must be set before first use. A user counts as logged in
 * when islogin is 1 and ppinf is not null. logoutUser clears that flag, and the single-user
 * lookups return the last matching row when several match.
 */
package com.telnovel.game.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.db.DatabaseHelper;
import com.telnovel.game.db.PPUserBeanProvider;
import com.telnovel.game.db.ShowGiftBeanProvider;
import com.telnovel.game.db.ShowUserBeanProvider;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.telnovel.game.show.bean.ShowUserBean;

import java.util.ArrayList;
import java.util.List;

public class DBUtil3X {
	
	private static final String TAG = DBUtil3X.class.getSimpleName();
	/**
	 * Read once during class initialization; if MainApplication.context is still null then, the
	 * methods below throw NullPointerException.
	 */
	public static Context context = MainApplication.context;
	
	public static void addUser(PPUserBean user) {
		ContentResolver cr = context.getContentResolver();
		ContentValues values = PPUserBean.buildContentValues(user);
		cr.insert(PPUserBeanProvider.CONTENT_URI, values);
	}

	public static void deleteUser(PPUserBean user) {
		 ContentResolver cr = context.getContentResolver();  
		 // Rows are matched by uid only, so every row with that uid is removed.
		 cr.delete(PPUserBeanProvider.CONTENT_URI, "uid = ?", new String[]{String.valueOf(user.getUid())});
	}
	
	public static void clearUser() {
		 ContentResolver cr = context.getContentResolver();  
		 // A null selection deletes every row of the user table.
		 cr.delete(PPUserBeanProvider.CONTENT_URI, null, null);
	}
	/**
	 * Updates by uid and returns the number of rows changed, widened to long. notifyChange is sent
	 * even when no row matched.
	 */
	public static long updateUser(PPUserBean user) {
		ContentResolver cr = context.getContentResolver();
		ContentValues values = PPUserBean.buildContentValues(user);
		int resault = cr.update(PPUserBeanProvider.CONTENT_URI, values, "uid = ?", new String[]{String.valueOf(user.getUid())});
		 cr.notifyChange(PPUserBeanProvider.CONTENT_URI, null);
		return resault;
	}
	
	public static PPUserBean getLoginedUser() {
		ContentResolver cr = context.getContentResolver();
		// With several logged-in rows the loop keeps the last one; null means no row passed the
		// filter or the provider returned no cursor.
		Cursor cursor = cr.query(PPUserBeanProvider.CONTENT_URI, null, "islogin = 1 and ppinf is not null ", null, null);
		PPUserBean bean = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				bean = PPUserBean.createFromCursor(cursor);
			}
			cursor.close();
		}
		return bean;
	}
	
	
	public static PPUserBean getLoginedUserByUid(String uid) {
		ContentResolver cr = context.getContentResolver();
		// Same filter narrowed to one uid. String.valueOf turns a null uid into the text "null",
		// which is bound as an ordinary argument.
		Cursor cursor = cr.query(PPUserBeanProvider.CONTENT_URI, null, "islogin = 1 and ppinf is not null and uid = ?", new String[]{String.valueOf(uid)}, null);
		PPUserBean bean = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				bean = PPUserBean.createFromCursor(cursor);
			}
			cursor.close();
		}
		return bean;
	}
	
	/**
	 * Returns every user row, an empty list for an empty table, and null only when the provider
	 * returns no cursor.
	 */
	public static List<PPUserBean> getUsers() {
		ContentResolver cr = context.getContentResolver();
		List<PPUserBean> beanlist= new ArrayList<PPUserBean>();
		Cursor cursor = cr.query(PPUserBeanProvider.CONTENT_URI, null, null, null, null);
		List<PPUserBean> list = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PPUserBean bean = PPUserBean.createFromCursor(cursor);
				beanlist.add(bean);
			}
			cursor.close();
			list = beanlist;
		}
		return list;
	}

	/**
	 * Clears islogin on all logged-in rows at once, after which getLoginedUser finds nothing.
	 */
	public static void logoutUser() {
		ContentValues values = new ContentValues();
		values.put("islogin", "0");
		ContentResolver cr = context.getContentResolver();
		cr.update(PPUserBeanProvider.CONTENT_URI, values, "islogin = 1", null);
	}
	
	
	public static ShowUserBean getLoginShowUser() {
		ContentResolver cr = context.getContentResolver();
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(context);
		// Joins users to show profiles on uid = userId, keeps only logged-in users with ppinf, and
		// reads the database directly instead of going through a provider. When several rows join,
		// the last one is returned.
		Cursor cursor = dbhelper.getReadableDatabase().rawQuery("SELECT * FROM ".concat(" ")+
				"PPUserBean".concat(" ")+
				"INNER JOIN ShowUserBean".concat(" ")+
				"ON PPUserBean.uid = ShowUserBean.userId AND".concat(" ")+
				"PPUserBean.islogin = 1 AND".concat(" ")+
				"PPUserBean.ppinf IS NOT NULL".concat(" "), null);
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
		ContentResolver cr = context.getContentResolver();
		ContentValues values = ShowUserBean.buildContentValues(user);
		cr.insert(ShowUserBeanProvider.CONTENT_URI, values);
	}
	
	
	/**
	 * Only inserts; whether an existing row is replaced depends on how the provider handles insert
	 * conflicts.
	 */
	public static void addOrReplaceShowUser(ShowUserBean user){
			addShowUser(user);

	}
	
	/**
	 * Changes only the userName column of rows with the given userId, notifies observers of the
	 * show-user URI, and returns the number of rows changed.
	 */
	public static long updateShowUserName(String userid,String userName) {
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("userName", userName);
		int resault = cr.update(ShowUserBeanProvider.CONTENT_URI, values, "userId = ?", new String[]{String.valueOf(userid)});
		cr.notifyChange(ShowUserBeanProvider.CONTENT_URI, null);
		return resault;
	}
	
	public static void addShowGiftBean(ShowGiftBean bean) {
		
		ContentResolver cr = context.getContentResolver();
		ContentValues values = ShowGiftBean.buildContentValues(bean);
		cr.insert(ShowGiftBeanProvider.CONTENT_URI, values);
	}
	
	/**
	 * Same pattern as getUsers: all gift rows, an empty list when there are none, and null only
	 * without a cursor.
	 */
	public static List<ShowGiftBean> getShowGiftBeans() {
		ContentResolver cr = context.getContentResolver();
		List<ShowGiftBean> beanlist= new ArrayList<ShowGiftBean>();
		Cursor cursor = cr.query(ShowGiftBeanProvider.CONTENT_URI, null, null, null, null);
		List<ShowGiftBean> list = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ShowGiftBean bean = ShowGiftBean.createFromCursor(cursor);
				beanlist.add(bean);
			}
			cursor.close();
			list = beanlist;
		}
		return list;
	}
	

}
