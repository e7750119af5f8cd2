/*
 * Keeps a list of games in t_noupdate, written from AppModel objects and read back as AppModel
 * objects, with no local version or MD5 stored. insert adds a row on each call, delete removes
 * every row with a given game_id, and gets returns the rows matching an optional raw where clause.
 * T_NOUPDATE names the table and columns all three methods use.
 */
package com.telnovel.game.shouyougame.storage;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.syframework.db.Database;
import com.zenlanor.fz.syframework.db.DbFactory;
import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoUpdateStorage {

	private Database db;
	
	public NoUpdateStorage(Context context){
		DbFactory dbFactory = new DbFactory();
		this.db = dbFactory.getInstance(context);
	}
	
	/**
	 * Only catalog fields are copied; the model's local version, local version code and MD5 are
	 * not stored, so gets leaves them unset.
	 */
	public boolean insert(AppModel gameModel) {
		boolean result = false;
		if(db != null && gameModel != null){
			ContentValues values = new ContentValues();
			values.put(T_NOUPDATE.GAME_ID, gameModel.getGameId());
			values.put(T_NOUPDATE.GNAME, gameModel.getGameName());
			values.put(T_NOUPDATE.PNAME, gameModel.getPackageName());
			values.put(T_NOUPDATE.GSIZE, gameModel.getSize());
			values.put(T_NOUPDATE.GVERSION, gameModel.getVersion());
			values.put(T_NOUPDATE.GVERSIONCODE, gameModel.getVersionCode());
			values.put(T_NOUPDATE.DOWNLOAD_URL, gameModel.getPackageUrl());
			values.put(T_NOUPDATE.PIC_URL, gameModel.getPic());
			int n = (int) db.insert(T_NOUPDATE.TABLE_NAME, values);
			if(n > 0){
				result = true;
			}
		}
		return result;
	}
	
	public boolean delete(int gameId) {
		// Removes all rows with this game_id, including duplicates from repeated inserts; returns
		// true when any row was removed.
		int n = db.delete(T_NOUPDATE.TABLE_NAME, T_NOUPDATE.GAME_ID+"='"+gameId+"'", null);
		return n > 0;
	}
	
	public List<AppModel> gets(String where) {
		List<AppModel> gameList = new ArrayList<AppModel>();
		if(db != null){
			ArrayList<HashMap<String, String>> list = db.query("select * from "+T_NOUPDATE.TABLE_NAME
					+(where == null ? "" : (" where "+where)));
			if(list != null){
				for(HashMap<String, String> map : list){
					AppModel game = new AppModel();
					game.setPackageName(map.get(T_NOUPDATE.PNAME));
					game.setGameId(Integer.valueOf(map.get(T_NOUPDATE.GAME_ID)));
					game.setGameName(map.get(T_NOUPDATE.GNAME));
					game.setSize(Long.valueOf(map.get(T_NOUPDATE.GSIZE)));
					game.setPackageUrl(map.get(T_NOUPDATE.DOWNLOAD_URL));
					game.setVersion(map.get(T_NOUPDATE.GVERSION));
					// GAME_ID, GSIZE and GVERSIONCODE are parsed, so a null or non-numeric value
					// in any of them throws NumberFormatException out of gets.
					game.setVersionCode(Integer.valueOf(map.get(T_NOUPDATE.GVERSIONCODE)));
					game.setPic(map.get(T_NOUPDATE.PIC_URL));
					gameList.add(game);
				}
			}
		}
		return gameList;
	}
	
public static class T_NOUPDATE{
		
		public static final String TABLE_NAME = "t_noupdate";

		public static final String _ID = "_id";
		public static final String GAME_ID = "game_id";
		public static final String GNAME = "gname";
		public static final String PNAME = "pname";
		public static final String PIC_URL = "pic_url";
		public static final String GSIZE = "gsize";
		public static final String GVERSIONCODE = "versioncode";
		public static final String GVERSION = "version";
		public static final String DOWNLOAD_URL = "download_url";
	}
}
