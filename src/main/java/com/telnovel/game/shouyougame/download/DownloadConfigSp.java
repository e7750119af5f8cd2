/*
 * Reads and writes two download network flags, stored as 1 or 0 in one preference file through
 * SharedPreferenceManager. When nothing is stored, the warning flag reads as on and the blocking
 * flag as off.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;

import com.telnovel.game.util.SharedPreferenceManager;

public class DownloadConfigSp {
	final static String TAG = "DownloadConfigPref";

	public static boolean getNotWifiWarn(Context context) {
		// Any stored value other than 1 reads as false.
		return SharedPreferenceManager.read(context, "sp_name_download_pref", "pref_download_no_wifi_warn", 1) == 1;
	}
	
	public static void setNotWifiWarn(Context context, boolean needWarn) {
		SharedPreferenceManager.write(context, "sp_name_download_pref", "pref_download_no_wifi_warn", needWarn ? 1 : 0);
	}
	
	public static boolean getNotWifiBlock(Context context) {
		return SharedPreferenceManager.read(context, "sp_name_download_pref", "pref_download_no_wifi_block", 0) == 1;
	}
	
	public static void setNotWifiBlock(Context context, boolean needBlock) {
		SharedPreferenceManager.write(context, "sp_name_download_pref", "pref_download_no_wifi_block", needBlock ? 1 : 0);
	}
}
