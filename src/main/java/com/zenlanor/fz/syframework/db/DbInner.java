/*
 * Opens the app-internal database through SQLiteOpenHelper. Using INNER_DATABASE_NAME and
 * INNER_DATABASE_VERSION, the helper calls onCreate when no database exists and onUpgrade when the
 * stored version is lower. Both delegate to a DbSchema loaded by reflection from
 * SYConfig.SCHEMA_CLASS, and become no-ops if it cannot be loaded.
 */
package com.zenlanor.fz.syframework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.fz.syframework.SYConfig;

public class DbInner extends Database{
	
	private Context mContext;
	
	public DbInner(Context ctx){
		mContext = ctx;
	}
	
	@Override
	public void init() {
		if(core != null && core.isOpen())
			return;
		InnerHelper mHelper = new InnerHelper(mContext);
		// getWritableDatabase runs onCreate or onUpgrade synchronously on the calling thread
		// before it returns.
		core = mHelper.getWritableDatabase();
	}
	
	private class InnerHelper extends SQLiteOpenHelper {

		private DbSchema schema;
		
		public InnerHelper(Context context) {
			super(context, SYConfig.INNER_DATABASE_NAME, null, SYConfig.INNER_DATABASE_VERSION);
			Object schemaTmp = null;
			try {
				// Any load or instantiation failure is swallowed, which leaves schema null.
				schemaTmp = Class.forName(SYConfig.SCHEMA_CLASS).newInstance();
			} catch (Exception e) {
			}
			if(schemaTmp != null && schemaTmp instanceof DbSchema){
				schema = (DbSchema) schemaTmp;
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if(schema != null)
				schema.onInnerDbCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if(schema != null)
				schema.onInnerDbUpdate(db);
		}
		
	}
}
