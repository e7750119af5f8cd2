/*
 * Decides whether to show a praise reminder by comparing a stored app-start counter against a
 * threshold taken from a JSON string in shared preferences. The constructor reads the threshold
 * first; when it is nonzero, it loads the counter and, if asked to record, increments it and
 * writes it back. isNeedPraise then compares only the values held by this instance.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRemind {

	private int configurationTimes = 0;
	private int appStartCount = 0;

	public AppRemind(Context ctx , boolean isRecord){
		configurationTimes = getConfigurationTimes(ctx);

		// A threshold of 0 (no stored JSON, or no "time" field) disables the feature, so the
		// counter is neither read nor written.
		if (configurationTimes != 0) {
			appStartCount(ctx, isRecord);
		}
	}

	public int getConfigurationTimes() {
		return configurationTimes;
	}

	public void setConfigurationTimes(int configurationTimes) {
		this.configurationTimes = configurationTimes;
	}

	public int getAppStartCount() {
		return appStartCount;
	}

	public void setAppStartCount(int appStartCount) {
		this.appStartCount = appStartCount;
	}

	/**
	 * 是否需要弹出好评提醒。
	 * @return true 需要弹出好评提醒
	 */
	public boolean isNeedPraise() {
		boolean isNeed = false;
		// True once the count reaches the threshold; the stored count is then reset to 0 while
		// this instance keeps the reached value.
		if (configurationTimes != 0 && appStartCount >= configurationTimes) {
			isNeed = true;
		}
		return isNeed;
	}

	/**
	 * Parses the stored JSON and converts its "time" string to the threshold. The "title" and
	 * "content" lookups run but their results are discarded. An empty string or a JSONException
	 * yields 0.
	 */
	private int getConfigurationTimes(Context ctx){
		int count = 0;
		try {
			String warningData = SharedPreferenceManager.read(ctx, "sp_name_local_push_warning",
					"pref_key_push_warning_notLogin","");
			if (!TextUtils.isEmpty(warningData)) {
				JSONObject  warningDataObj = new JSONObject(warningData);
				getStringFromJson("title", warningDataObj);
				getStringFromJson("content", warningDataObj);
				String time = getStringFromJson("time", warningDataObj);
				if (!TextUtils.isEmpty(time)) {
					count = Integer.valueOf(time);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return count;
	}

	private void appStartCount(Context context, boolean isRecord) {
		appStartCount = getAppRemind(context);
		TestUtils.logI("提醒次数统计：appStartCount:"+appStartCount+", configurationTimes:"+configurationTimes);
		if (isRecord) {
			// Example with threshold 5: a stored 4 becomes 5, so 0 is saved while this instance
			// keeps 5 and isNeedPraise returns true. A stored 2 becomes 3, and 3 is saved.
			appStartCount++;
			if (appStartCount >= configurationTimes) {
				TestUtils.logI("客户端启动的次数大于配置文件中的次数，需要弹出好评提醒哦");
				saveAppRemind(context, 0);
			} else {
				saveAppRemind(context, appStartCount);
			}
		}


	}
	/**
	 * The counter lives in a different preference file from the threshold JSON.
	 */
	private static void saveAppRemind(Context ctx , int count){
		SharedPreferenceManager.write(ctx,
				"sp_name_default",
				"pref_key_app_start",
				count);
	}


	private static int getAppRemind(Context ctx) {
		int count = 0;
		count = SharedPreferenceManager.read(ctx,
				"sp_name_default",
				"pref_key_app_start",
				0);
		return count;
	}

	/**
	 * Returns "" when the key is absent or holds JSON null, so callers need only test for
	 * emptiness.
	 */
	private static String getStringFromJson(String type, JSONObject contentObj) {
		String str = "";
		if (!contentObj.isNull(type)) {
			try {
				str = contentObj.getString(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return str;
	}



}
