/*
 * Reads a JSON response whose obj member maps names to boolean flags. It returns the set of names
 * whose flag is true. It returns null for empty input, an obj with no members, or any JSON error,
 * so callers must handle null as well as an empty set.
 */
package com.zenlanor.mobileshow.fragment;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowRoomLiveStatusQueryResultParser {


	/**
	 * 解析查询直播间是否有人的结果
	 * 
	 */
	public static HashSet<String> parseResult(String js) {
		if (TextUtils.isEmpty(js))
			return null;
		HashSet<String> resultSet = null;
		try {
			JSONObject root = new JSONObject(js);
			JSONObject result = root.getJSONObject("obj");
			resultSet = new HashSet<String>();
			// names() is null when obj has no members, so an empty obj gives null, not an empty
			// set.
			JSONArray nameArray = result.names();
			if (nameArray == null) {
				resultSet = null;
			} else {
				int arrayLength = nameArray.length();
				for (int i = 0; i < arrayLength; i++) {
					String name = nameArray.getString(i);
					// If getBoolean cannot read a value as a boolean, it throws. One bad entry
					// therefore makes the whole result null.
					boolean hasToy = result.getBoolean(name);
					if (hasToy) {
						resultSet.add(name);
					}
				}
			}

		} catch (JSONException e) {
			resultSet = null;
			e.printStackTrace();
		}

		return resultSet;
	}

}
