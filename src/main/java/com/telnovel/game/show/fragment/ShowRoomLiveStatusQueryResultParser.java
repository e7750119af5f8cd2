/*
 * Turns a live-status response into the set of keys under "obj" whose value is true.
 */
package com.telnovel.game.show.fragment;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowRoomLiveStatusQueryResultParser {

	/**
	 * 解析查询主播当前直播状态返回数据
	 * 
	 * @param content
	 *            服务器返回数据
	 * @return
	 */
	public static HashSet<String> parseResult(String content) {
		// Returns null for empty input, for an "obj" with no keys, or on any JSON error; the
		// caller in this package checks for null as well as for an empty set.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		HashSet<String> roomIdSet = null;
		try {
			JSONObject json = new JSONObject(content);
			JSONObject roomJSON = json.getJSONObject("obj");
			// 解析有用信息
			roomIdSet = new HashSet<String>();
			JSONArray names = roomJSON.names();
			if (names == null) {
				return null;
			}
			int count = names.length();
			for (int i = 0; i < count; i++) {
				String key = names.getString(i);
				// getBoolean throws on a non-boolean value, and the whole result then becomes
				// null.
				if (roomJSON.getBoolean(key)) {
					// 只取直播中的主播
					roomIdSet.add(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			roomIdSet = null;
		}
		return roomIdSet;
	}
}
