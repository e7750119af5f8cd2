/*
 * Reads push state. Whether binding succeeded comes from a flag under BIND_FLAG in the default
 * shared preferences, and push settings come from meta-data declared on the application in the
 * manifest.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 推送的绑定状态与清单里的推送参数
 */
public class PushUtils {

	public static final String BIND_FLAG = "bind_flag";

	/** 推送服务绑定成功后记为true */
	public static boolean hasBind(Context context) {
		// The flag is only read here, and it stays false until other code writes true under
		// BIND_FLAG.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(BIND_FLAG, false);
	}

	/** 读取application下的meta-data，没有时为null */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Bundle.getString also returns null when the key holds a value that is not a string,
			// such as a number.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
