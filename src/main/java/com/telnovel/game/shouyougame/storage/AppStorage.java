/*
 * Keeps one row per game package in the t_app table of the database that DbFactory returns, keyed
 * by the Java hash code of the package name, which is stored in download_id. put looks up that
 * key, then updates the row it finds or inserts a new one; delete removes rows by the same hash;
 * gets reads rows back into AppModel objects. T_APP holds the table and column names all three
 * methods share, so a renamed column changes only there.
 */
package com.telnovel.game.shouyougame.storage;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.syframework.db.Database;
import com.zenlanor.fz.syframework.db.DbFactory;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppStorage {

	private Database db;
	
	public AppStorage(Context context){
		DbFactory dbFactory = new DbFactory();
		this.db = dbFactory.getInstance(context);
	}
	
	/**
	 * Synchronized on this instance, so two calls through the same object cannot both miss the
	 * lookup and both insert; returns true only when the update or insert reports a positive
	 * result.
	 */
	public synchronized boolean put(AppModel game) {
		boolean result = false;
		
		// A null or empty package name is refused because the key is derived from it; e.g.
		// "ab".hashCode() is 97*31+98 = 3105, the value matched and stored in download_id.
		if(db != null && game != null && !ToolUtil.isEmptyString(game.getPackageName())){
			//查看内容是否已存在
			String _id = db.getValue("select "+T_APP._ID+" from "+T_APP.TABLE_NAME
					+" where "+T_APP.DOWNLOAD_ID+" = ?", 
					game.getPackageName().hashCode()+"");
			if(db.errCode == 0){//db查询没发生异常
				//插入或更新
				ContentValues values = new ContentValues();
				values.put(T_APP.DOWNLOAD_ID, game.getPackageName().hashCode());
				values.put(T_APP.GAME_ID, game.getGameId());
				values.put(T_APP.GNAME, game.getGameName());
				values.put(T_APP.PNAME, game.getPackageName());
				values.put(T_APP.DOWNLOAD_URL, game.getPackageUrl());
				values.put(T_APP.GSIZE, game.getSize());
				values.put(T_APP.VERSION, game.getVersion());
				values.put(T_APP.VERSIONCODE, game.getVersionCode());
				values.put(T_APP.LOCAL_VERSION, game.getLocalVersion());
				values.put(T_APP.LOCAL_VERSIONCODE, game.getLocalVersionCode());
				values.put(T_APP.PIC_URL, game.getPic());
				values.put(T_APP.MD5, game.getMD5());
				
				int insertCode = -1;
				// A non-null _id means a row with this hash exists, so every listed column is
				// overwritten there; otherwise a new row is inserted.
				if(_id != null){
					insertCode = db.update(T_APP.TABLE_NAME, values,
							T_APP.DOWNLOAD_ID+"=?", game.getPackageName().hashCode());
				}else{
					insertCode = (int)db.insert(T_APP.TABLE_NAME, values);
				}
				
				if(insertCode > 0){
					result = true;
				}
			}
		} 
		
		return result;
	}
	
	public boolean delete(String packName) {
		// Matches the same package-name hash that put stored, so any row whose download_id equals
		// it is removed; returns true when at least one row was removed.
		int n = db.delete(T_APP.TABLE_NAME, T_APP.DOWNLOAD_ID+"='"+packName.hashCode()+"'", null);
		return n > 0;
	}
	
	public List<AppModel> gets(String where) throws Exception {
		List<AppModel> gameList = new ArrayList<AppModel>();
		if(db != null){
			// where is appended unchanged after " where "; a null where returns every row.
			ArrayList<HashMap<String, String>> list = db.query("select * from "+T_APP.TABLE_NAME
					+(where == null ? "" : (" where "+where)));
			if(list != null){
				for(HashMap<String, String> map : list){
					AppModel game = new AppModel();
					game.setPackageName(map.get(T_APP.PNAME));
					// Numeric columns go through Integer.valueOf and Long.valueOf, so a null or
					// non-numeric value throws out of gets and the list built so far is lost.
					game.setGameId(Integer.valueOf(map.get(T_APP.GAME_ID)));
					game.setGameName(map.get(T_APP.GNAME));
					game.setSize(Long.valueOf(map.get(T_APP.GSIZE)));
					game.setPackageUrl(map.get(T_APP.DOWNLOAD_URL));
					game.setPic(map.get(T_APP.PIC_URL));
					game.setVersion(map.get(T_APP.VERSION));
					game.setVersionCode(Integer.valueOf(map.get(T_APP.VERSIONCODE)));
					// The local version fields are filled from local_version and
					// local_versioncode.
					game.setLocalVersion(map.get(T_APP.LOCAL_VERSION));
					game.setLocalVersionCode(Integer.valueOf(map.get(T_APP.LOCAL_VERSIONCODE)));
					game.setMD5(map.get(T_APP.MD5));
					gameList.add(game);
				}
			}
		}
		return gameList;
	}
	
	
	/**
	 * 包名表
	 */
	public static class T_APP{
		public static final String TABLE_NAME = "t_app";

		/**
		 * _ID is read only by put, to learn whether a row for the package already exists.
		 */
		public static final String _ID = "_id";
		public static final String DOWNLOAD_ID = "download_id";
		public static final String GAME_ID = "game_id";
		public static final String GNAME = "gname";
		public static final String PNAME = "pname";
		public static final String PIC_URL = "pic_url";
		public static final String GSIZE = "gsize";
		public static final String VERSIONCODE = "versioncode";
		public static final String VERSION = "version";
		public static final String LOCAL_VERSION = "local_version";
		public static final String LOCAL_VERSIONCODE = "local_versioncode";
		public static final String DOWNLOAD_URL = "download_url";
		public static final String MD5 = "md5";
	}
}
