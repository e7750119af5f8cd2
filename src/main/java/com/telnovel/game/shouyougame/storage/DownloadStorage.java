/*
 * Tracks downloads in t_download, one row per download_id supplied in the caller's DownloadModel.
 * insert writes every field once. update later rewrites only fsize, dsize, state and save_path for
 * that download_id, so the name, URL, version and other fields keep their inserted values. delete
 * removes rows by download_id, and gets rebuilds DownloadModel objects from rows, with the column
 * names shared through T_DOWNLOAD.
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

public class DownloadStorage {

	private Database db;
	
	public DownloadStorage(Context context){
		DbFactory dbFactory = new DbFactory();
		this.db = dbFactory.getInstance(context);
	}
	
	/**
	 * insert does no lookup first, unlike AppStorage.put; later progress changes go through
	 * update, which matches on download_id.
	 */
	public boolean insert(DownloadModel dm) {
		boolean result = false;
		if(db != null && dm != null){
			ContentValues values = new ContentValues();
			values.put(T_DOWNLOAD.DOWNLOAD_ID, dm.getDownloadId());
			values.put(T_DOWNLOAD.GAME_ID, dm.getGameId());
			values.put(T_DOWNLOAD.GNAME, dm.getGameName());
			values.put(T_DOWNLOAD.PNAME, dm.getPackageName());
			values.put(T_DOWNLOAD.GSIZE, dm.getSize());
			values.put(T_DOWNLOAD.FSIZE, dm.getfSize());
			values.put(T_DOWNLOAD.DSIZE, dm.getdSize());
			values.put(T_DOWNLOAD.SAVE_PATH, dm.getSavePath());
			values.put(T_DOWNLOAD.DOWNLOAD_URL, dm.getDownloadUrl());
			values.put(T_DOWNLOAD.PIC_URL, dm.getPic());
			values.put(T_DOWNLOAD.STATE, dm.getState());
			values.put(T_DOWNLOAD.VERSION, dm.getVersion());
			values.put(T_DOWNLOAD.VERSIONCODE, dm.getVersionCode());
			values.put(T_DOWNLOAD.MD5, dm.getMD5());
			values.put(T_DOWNLOAD.REMARK, dm.getRemark());
			int n = (int) db.insert(T_DOWNLOAD.TABLE_NAME, values);
			if(n > 0){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * dm must be non-null, since only db is checked; returns true when at least one row matched
	 * the download_id.
	 */
	public boolean update(DownloadModel dm) {
		boolean result = false;
		if(db !=null){
			ContentValues values = new ContentValues();
			values.put(T_DOWNLOAD.FSIZE, dm.getfSize());
			values.put(T_DOWNLOAD.DSIZE, dm.getdSize());
			values.put(T_DOWNLOAD.STATE, dm.getState());
			values.put(T_DOWNLOAD.SAVE_PATH, dm.getSavePath());
			// Only the progress fields are written here; all other columns keep the values insert
			// stored.
			int n = db.update(T_DOWNLOAD.TABLE_NAME, values, T_DOWNLOAD.DOWNLOAD_ID+"='"+dm.getDownloadId()+"'");
			if(n>0){
				result = true;
			}
		}
		return result;
	}
	
	public boolean delete(int downloadId) {
		// The id is compared as quoted text against download_id; returns true when any row was
		// removed.
		int n = db.delete(T_DOWNLOAD.TABLE_NAME, "download_id='"+downloadId+"'", null);
		return n > 0;
	}
	
	public List<DownloadModel> gets(String where) throws Exception {
		List<DownloadModel> gameList = new ArrayList<DownloadModel>();
		if(db != null){
			ArrayList<HashMap<String, String>> list = db.query("select * from "+T_DOWNLOAD.TABLE_NAME
					+(where == null ? "" : (" where "+where)));
			if(list != null){
				for(HashMap<String, String> map : list){
					DownloadModel dm = new DownloadModel();
					
					dm.setDownloadId(Integer.valueOf(map.get(T_DOWNLOAD.DOWNLOAD_ID)));
					dm.setPackageName(map.get(T_DOWNLOAD.PNAME));
					dm.setGameId(Integer.valueOf(map.get(T_DOWNLOAD.GAME_ID)));
					dm.setGameName(map.get(T_DOWNLOAD.GNAME));
					dm.setSize(Long.valueOf(map.get(T_DOWNLOAD.GSIZE)));
					// fsize and dsize are read back with Integer.valueOf, so a null, or a stored
					// value outside the int range, throws out of gets.
					dm.setfSize(Integer.valueOf(map.get(T_DOWNLOAD.FSIZE)));
					dm.setdSize(Integer.valueOf(map.get(T_DOWNLOAD.DSIZE)));
					dm.setState(Integer.valueOf(map.get(T_DOWNLOAD.STATE)));
					dm.setDownloadUrl(map.get(T_DOWNLOAD.DOWNLOAD_URL));
					dm.setPic(map.get(T_DOWNLOAD.PIC_URL));
					dm.setSavePath(map.get(T_DOWNLOAD.SAVE_PATH));
					dm.setVersion(map.get(T_DOWNLOAD.VERSION));
					dm.setVersionCode(Integer.valueOf(map.get(T_DOWNLOAD.VERSIONCODE)));
					dm.setMD5(map.get(T_DOWNLOAD.MD5));
					dm.setRemark(map.get(T_DOWNLOAD.REMARK));
					
					gameList.add(dm);
				}
			}
		}
		return gameList;
	}
	
	/**
	 * 下载表
	 */
	public static class T_DOWNLOAD {
		public static final String TABLE_NAME = "t_download";

		public static final String _ID = "_id";
		public static final String DOWNLOAD_ID = "download_id";
		public static final String GAME_ID = "game_id";
		public static final String GNAME = "gname";
		public static final String PNAME = "pname";
		public static final String PIC_URL = "pic_url";
		public static final String GSIZE = "gsize";
		public static final String VERSIONCODE = "versioncode";
		public static final String VERSION = "version";
		public static final String FSIZE = "fsize";
		public static final String DSIZE = "dsize";
		public static final String STATE = "state";
		public static final String DOWNLOAD_URL = "download_url";
		public static final String SAVE_PATH = "save_path";
		public static final String MD5 = "md5";
		public static final String REMARK = "remark";
	}
}
