/*
 * Turns the "list" array inside a paged response's "data" object into AppModel items, in array
 * order, after SYBasePageParser has read errno and the page info.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.AppModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表解析
 */
public class ShouyouAppListParser extends SYBasePageParser<ArrayList<AppModel>> {

	@Override
	protected ArrayList<AppModel> parseContent(JSONObject dataJSON)
			throws Exception {
		JSONArray operationList = dataJSON.optJSONArray("list");
		return parseData(operationList);
	}

	protected ArrayList<AppModel> parseData(JSONArray dataJSON) throws Exception {
		// A null array is treated as length 0, so a missing list yields an empty list rather than
		// null.
		int len = 0;
		// 解析实际数据
		if (dataJSON == null) {
			len = 0;
		} else {
			len = dataJSON.length();
		}

		// 循环解析实际数据
		ArrayList<AppModel> appList = new ArrayList<AppModel>();
		for (int i = 0; i < len; i++) {
			JSONObject appObject = dataJSON.getJSONObject(i);
			AppModel appModel = new AppModel();
			appModel.parse(appObject);
			appList.add(appModel);
		}
		return appList;
	}
}
