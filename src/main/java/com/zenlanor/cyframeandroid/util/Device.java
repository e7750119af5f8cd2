/*
 * Reports the app's package name and version name, and builds a User-Agent string from them plus
 * the Android release and the device model.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用与设备信息
 */
public class Device {

	public static String getPkgName(Context context) {
		return context.getPackageName();
	}

	/**
	 * A missing package entry gives an empty version, so getUA then reads "pkg/ (Android …;
	 * model)" instead of failing.
	 */
	public static String getPKgVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 请求头的User-Agent：包名/版本 (Android 系统版本; 机型) */
	public static String getUA(Context context) {
		return getPkgName(context) + "/" + getPKgVersionName(context) + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";
	}
}
