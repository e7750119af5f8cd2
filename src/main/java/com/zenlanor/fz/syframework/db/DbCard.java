/*
 * Opens the SQLite database in the SDCache temp directory and creates or upgrades its tables
 * through a DbSchema. The schema is instantiated by reflection from SYConfig.SCHEMA_CLASS. The
 * choice between the two depends on whether the database file existed before opening. For an
 * existing file, a version stored in the page_cache table is compared with SD_DATABASE_VERSION.
 */
package com.zenlanor.fz.syframework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.storage.SDCache;
import com.zenlanor.fz.syframework.utils.Logger;

public class DbCard extends Database {
	
	private static final String LOG_TAG = DbCard.class.getName();
	
	private DbSchema schema;
	
	private Context mContext;
	
	/**
	 * This flag is static, so it is shared by every DbCard in the process. After the first
	 * checkUpdate, later calls return at once.
	 */
	private static boolean HAVECHECKED = false;
	
	public DbCard(Context ctx){
		mContext = ctx;
	}
	
	@Override
	public void init() {
		// A connection that is still open is reused.
		if (core != null && core.isOpen())
			return;
		SDCache sdCache = new SDCache();
		String dir = sdCache.getTempPath();
		if(null == dir){
			Logger.e(LOG_TAG,"init|getTempPath failed");
			return;
		}
		// The file must be checked before openOrCreateDatabase, because that call creates it.
		boolean haveBase = sdCache.fileExsits(SYConfig.SD_DATABASE_NAME);
		
		// The path is plain string concatenation, so dir needs its own trailing separator.
		core = SQLiteDatabase.openOrCreateDatabase(
				dir + SYConfig.SD_DATABASE_NAME, null);

		Object schemaTmp = null;
		// If the class fails to load or instantiate, schema stays null and onCreate and onUpdate
		// do nothing.
		try {
			schemaTmp = Class.forName(SYConfig.SCHEMA_CLASS).newInstance();
		} catch (Exception e) {
		}

		if (schemaTmp != null && schemaTmp instanceof DbSchema) {
			schema = (DbSchema) schemaTmp;
		}

 		if (!haveBase)
			onCreate(core);
		else
			checkUpdate(core);
	}

	private void onCreate(SQLiteDatabase db) {
		if (schema != null)
			schema.onCardDbCreate(db);
	}

	/**
	 * 检查数据库是否要升级
	 * @param db
	 */
	private void checkUpdate(SQLiteDatabase db){
		String value = null;
		if(!HAVECHECKED){
			HAVECHECKED = true;
		}else{
			return;
		}
		// Example: with a stored "1" and a configured 1 there is no upgrade, but with a stored "1"
		// and a configured 2, onUpdate runs. Because the test is !=, a lower configured version
		// also triggers onUpdate.
		value = getValue("select content from page_cache where id = ?",
				new String[]{SYConfig.SD_DATABASE_VERSION_NAME});
		if(null == value){
			Logger.e(LOG_TAG, "checkUpdate|value is empty"+errMsg);
		}else{
			// A stored value that is not a number throws NumberFormatException out of init.
			int version = Integer.valueOf(value).intValue();
			if(version != SYConfig.SD_DATABASE_VERSION)
				onUpdate(db);
		}
	}

	private void onUpdate(SQLiteDatabase db) {
		if (schema != null)
			schema.onCardDbUpdate(db);
	}
}
