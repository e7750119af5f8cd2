/*
 * Caches strings, or Java-serialized objects, in the t_page_cache table with an optional expiry
 * time. setObject serializes the object, encodes the bytes through SecurityUtil.encryptBASE64 and
 * hands the text to set; getObject reverses this with decryptBASE64 after get returns the content.
 * set stores the expiry as an absolute time. get deletes an expired row the first time it is read,
 * so stale rows stay until they are read or cleared with remove or removeLeftLike.
 */
package com.telnovel.game.shouyougame.storage;

import android.content.ContentValues;
import android.content.Context;

import com.zenlanor.fz.syframework.db.Database;
import com.zenlanor.fz.syframework.db.DbFactory;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.util.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class CacheStorage {
	private static final String LOG_TAG = CacheStorage.class.getName();
	private Database db;

	private static final String TABLE = "t_page_cache";
	
	/**
	 * dbType chooses which database the factory opens; the one-argument constructor always uses
	 * DbType.INNER.
	 */
	public CacheStorage(Context context, DbFactory.DbType dbType) {
		DbFactory dbFactory = new DbFactory();
		this.db  = dbFactory.getInstance(context, dbType);
	}
	
	public CacheStorage(Context context) {
		DbFactory dbFactory = new DbFactory();
		this.db  = dbFactory.getInstance(context, DbFactory.DbType.INNER);
	}

	public boolean setObject(String id, Object obj, long cacheSec) {
		String md5_1 = null;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			// The serialized bytes of obj become the stored text; an IOException, including one
			// for a non-serializable object, makes setObject return false without touching the
			// table.
			oos.writeObject(obj);
			md5_1 = SecurityUtil.encryptBASE64(baos.toByteArray());
		} catch (IOException e) {
			L.e(LOG_TAG, "set|" + ToolUtil.getStackTraceString(e));
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				L.e(LOG_TAG, "setObject|" + ToolUtil.getStackTraceString(e));
				return false;
			}
		}
		
	    return set(id, md5_1, cacheSec);
	}

	public boolean set(String id, String content, long cacheSec) {
		boolean result = false;
		if(db != null){
			//查看内容是否已存在
			String _id = db.getValue("select id from "+TABLE+" where id = ?", id);
			if(db.errCode == 0){//db查询没发生异常
				//插入或更新
				long now = ToolUtil.getCurrentTime();
				long expireTime = 0;
				// cacheSec is scaled by 1000 to the unit of ToolUtil.getCurrentTime: cacheSec 60
				// gives expireTime = now + 60000. Zero stores 0, which get treats as never
				// expiring.
				if(cacheSec != 0){
					expireTime = now + cacheSec * 1000;
				}
				ContentValues values = new ContentValues();
				values.put("content", content);
				// row_create_time is refreshed on every set, updates included.
				values.put("row_create_time", now);
				values.put("row_expire_time", expireTime);
				
				int insertCode = -1;
				if(_id != null){
					insertCode = db.update(TABLE, values, "id=?", id);
				}else{
					// id is written only on insert; an update keeps the existing key and replaces
					// the content and both times.
					values.put("id", id);
					insertCode = (int) db.insert(TABLE, values);
				}
				
				if(insertCode > 0){
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 获取指定id的数据对象，如果不存在返回null
	 * @param id 数据id
	 * @param clazz 返回对象类型
	 */
	public <T extends Serializable> T getObject (String id, Class<T> clazz) {
		    Long readStart = new Date().getTime();
			Long readEnd = new Date().getTime();
			Long finished = new Date().getTime();

		ObjectInputStream ois = null;
		// A missing, expired or unreadable row gives null here, before any decoding.
		String setting = get(id); 
		if(setting == null){
			return null;
		}
		
		T t = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(SecurityUtil.decryptBASE64(setting));
			ois = new ObjectInputStream(bais);
			 readStart = new Date().getTime();
			// The cast is unchecked, so content of another Serializable class passes here and
			// fails only where the caller uses the result as T; any decode or read error returns
			// null.
			t = (T) ois.readObject();
			readEnd = new Date().getTime();
		} catch (Exception e) {
			L.d(LOG_TAG, "getObject|get " + ToolUtil.getStackTraceString(e));
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
				}
			}
		}
	    finished = new Date().getTime();

		return t;
	}
	
	/**
	 * 获取指定id的数据对象，如果不存在返回null
	 * @param id 数据id
	 */
	public String get (String id) { 
		HashMap<String, String> map = db.getOneRow("select content, row_expire_time from "+TABLE+" where id = ?", id);
		// A failed query and a missing row both return null, so callers cannot tell them apart.
		if(db.errCode != 0){//查询出错
			return null;
		}
		if(map == null){
			return null;
		}
		long now = ToolUtil.getCurrentTime();
		long expireTime = Long.valueOf(map.get("row_expire_time"));
		// An expiry of 0 never expires; an expiry equal to now still counts as valid.
		if(expireTime == 0 || expireTime >= now){//数据没过期
			return map.get("content");
		}else {//数据过期，删除
			// Expired rows are deleted on read, so the next set for this id takes the insert path.
			db.execute("delete from "+TABLE+" where id = ?", id);
			return null;
		}
	}
	
	/**
	 * 删除一条数据
	 * @param id 该条数据的id
	 */
	public void remove(String id) {
		db.execute("delete from "+TABLE+" where id = ?", id);
	}
	
	/**
	 * 删除带有相同前缀的所有数据
	 */
	public void removeLeftLike(String prefix) {
		// LIKE with a trailing % removes every id that starts with prefix, e.g. prefix "list"
		// removes "list" and "list2"; a % or _ inside prefix also acts as a wildcard.
		db.execute("delete from "+TABLE+" where id like ?", prefix+"%");
	}
}
