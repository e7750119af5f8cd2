/*
 * Chooses a file storage backend from the context and whether an SD card is present; each call
 * builds a new storage object.
 */
package com.zenlanor.fz.syframework.storage;

import android.content.Context;

import com.zenlanor.fz.syframework.utils.ToolUtil;

/**
 * 存储工厂类<br/>
 * 
 */
public class StorageFactory {

	/**
	 * 获取存储对象
	 * 
	 * @param context
	 *            为null返回sdcache，不为null则自动判断
	 * @return sd存在返回sdcard存储对象，SDcard不存在返回内存存储对象
	 */
	public static FileStorage getFileStorage(Context context) {
		// InnerCache is chosen only when a context is given and no SD card exists, so a null
		// context yields SDCache even when no card is present.
		return ((context != null) && !ToolUtil.isSDExists()) ? new InnerCache(
				context) : new SDCache();
	}

	/**
	 * 获取sd存储对象
	 * 
	 * @param context
	 *            context不为null才能返回sd存储对象，否则返回null<br/>
	 *            <sd存在><非空返回对象><null返回null><br/>
	 *            <sd不存在><非空返回null><null返回null><br/>
	 */
	public static FileStorage getSDCardStorage(Context context) {
		// Returns null unless there is both a context and an SD card; the context itself is not
		// passed to SDCache.
		return ((context != null) && ToolUtil.isSDExists()) ? new SDCache()
				: null;
	}

	/**
	 * 获取内存存储对象
	 * 
	 * @param context
	 *            context不为null才能返回内存存储对象，否则返回null
	 */
	public static FileStorage getInnerStorage(Context context) {
		return (context == null) ? null : new InnerCache(context);
	}
}
