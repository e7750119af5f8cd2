/*
 * Records past downloads in t_download_history, adding one row per insert with no check for an
 * earlier row of the same game. An entry is identified by its game_id together with its
 * download_time, which is what delete matches on. gets reads rows back into DownloadModel objects,
 * using the column names in T_DOWNLOAD_HISTORY.
 */
package com.telnovel.game.shouyougame.storage;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.syframework.db.Database;
import com.zenlanor.fz.syframework.db.DbFactory;
import com.telnovel.game.shouyougame.bean.DownloadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadHistoryStorage {

	private Database db;
	
	public DownloadHistoryStorage(Context context){
		DbFactory dbFactory = new DbFactory();
		this.db = dbFactory.getInstance(context);
	}
	
	/**
	 * Returns true only when the insert result, cast to int, is positive; a null db or null model
	 * gives false without writing anything.
	 */
	public boolean insert(DownloadModel dm) {
		boolean result = false;
		if(db != null && dm != null){
			ContentValues values = new ContentValues();
			values.put(T_DOWNLOAD_HISTORY.GAME_ID, dm.getGameId());
			values.put(T_DOWNLOAD_HISTORY.GNAME, dm.getGameName());
			values.put(T_DOWNLOAD_HISTORY.PNAME, dm.getPackageName());
			values.put(T_DOWNLOAD_HISTORY.GSIZE, dm.getSize());
			values.put(T_DOWNLOAD_HISTORY.GVERSION, dm.getVersion());
			values.put(T_DOWNLOAD_HISTORY.GVERSIONCODE, dm.getVersionCode());
			values.put(T_DOWNLOAD_HISTORY.DOWNLOAD_URL, dm.getPackageUrl());
			values.put(T_DOWNLOAD_HISTORY.PIC_URL, dm.getPic());
			values.put(T_DOWNLOAD_HISTORY.STATE, dm.getState());
			// download_time is stored as given and is what later tells apart two downloads of the
			// same game.
			values.put(T_DOWNLOAD_HISTORY.DOWNLOAD_TIME, dm.getDownloadTime());
			int n = (int) db.insert(T_DOWNLOAD_HISTORY.TABLE_NAME, values);
			if(n > 0){
				result = true;
			}
		}
		return result;
	}
	
	public boolean delete(DownloadModel dm) {
		// Both conditions must match, so only the rows of that game with exactly that download
		// time are removed; returns true when any row was removed.
		int n = db.delete(T_DOWNLOAD_HISTORY.TABLE_NAME, T_DOWNLOAD_HISTORY.GAME_ID+"='"+dm.getGameId()+"' and "+T_DOWNLOAD_HISTORY.DOWNLOAD_TIME+"='"+dm.getDownloadTime()+"'", null);
		return n > 0;
	}
	
	public List<DownloadModel> gets(String where) {
		List<DownloadModel> gameList = new ArrayList<DownloadModel>();
		if(db != null){
			ArrayList<HashMap<String, String>> list = db.query("select * from "+T_DOWNLOAD_HISTORY.TABLE_NAME
					+(where == null ? "" : (" where "+where)));
			if(list != null){
				for(HashMap<String, String> map : list){
					DownloadModel dm = new DownloadModel();
					
					dm.setPackageName(map.get(T_DOWNLOAD_HISTORY.PNAME));
					dm.setGameId(Integer.valueOf(map.get(T_DOWNLOAD_HISTORY.GAME_ID)));
					dm.setGameName(map.get(T_DOWNLOAD_HISTORY.GNAME));
					dm.setSize(Long.valueOf(map.get(T_DOWNLOAD_HISTORY.GSIZE)));
					dm.setPackageUrl(map.get(T_DOWNLOAD_HISTORY.DOWNLOAD_URL));
					dm.setVersion(map.get(T_DOWNLOAD_HISTORY.GVERSION));
					dm.setVersionCode(Integer.valueOf(map.get(T_DOWNLOAD_HISTORY.GVERSIONCODE)));
					dm.setPic(map.get(T_DOWNLOAD_HISTORY.PIC_URL));
					dm.setDownloadTime(Long.valueOf(map.get(T_DOWNLOAD_HISTORY.DOWNLOAD_TIME)));
					dm.setState(Integer.valueOf(map.get(T_DOWNLOAD_HISTORY.STATE)));
					gameList.add(dm);
				}
			}
		}
		return gameList;
	}

public static class T_DOWNLOAD_HISTORY{
	public static final String TABLE_NAME = "t_download_history";
	public static final String _ID = "_id";
	public static final String GAME_ID = "game_id";
	public static final String GNAME = "gname";
	public static final String PNAME = "pname";
	public static final String PIC_URL = "pic_url";
	public static final String GSIZE = "gsize";
	/**
	 * The constants carry a G prefix but map to the versioncode and version columns, the same
	 * column names the other tables use.
	 */
	public static final String GVERSIONCODE = "versioncode";
	public static final String GVERSION = "version";
	public static final String DOWNLOAD_URL = "download_url";
	public static final String STATE = "state";
	public static final String DOWNLOAD_TIME = "download_time";
}
}
