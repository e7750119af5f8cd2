/*
 * Remembers in shared preferences which packages have finished downloading on this device, so that
 * the first success can be flagged in statistics. Package names are kept as one comma-terminated
 * string; adding x and then y stores "x,y,".
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;

public class DownloadPkgSp {
	static final String TAG = DownloadPkgSp.class.getSimpleName();

	public static String getDownloadedPkgs(Context context) {
		return SharedPreferenceManager.read(context, "sp_name_download_pkg",
				"pref_download_pkg", "");
	}

	public static void saveDownloadedPkg(Context context, String pkg) {
		SharedPreferenceManager.write(context, "sp_name_download_pkg",
				"pref_download_pkg", pkg);
	}

	/**
	 * Empty or null names are never first; any other name counts as first when the stored string
	 * does not contain it.
	 */
	public static boolean isFirstDownload(Context context, String pkg) {
		boolean isFirst = false;
		if (!TextUtils.isEmpty(pkg)) {
			String currentCache = getDownloadedPkgs(context);
			if (TextUtils.isEmpty(currentCache)) {
				isFirst = true;
			} else if (!currentCache.contains(pkg)) {
				isFirst = true;
			}
		}
		return isFirst;
	}

	public static void addDownloadPkg(Context context,String pkgName){
		// A name already contained in the stored string is not added again.
		if (!TextUtils.isEmpty(pkgName)) {
			String currentCache = getDownloadedPkgs(context);
			if (TextUtils.isEmpty(currentCache)) {
				L.d(TAG, "Add download pkg:"+pkgName);
				saveDownloadedPkg(context, pkgName+",");
			} else if (!currentCache.contains(pkgName)){
				L.d(TAG, "Add download pkg:"+pkgName);
				saveDownloadedPkg(context, currentCache+pkgName+",");
			}
		}
	}
}
