package com.telnovel.game.shouyougame.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * data为字符串数组（如游戏截图地址）时的解析器；没有数组时为null。
 */
public class StringListParser extends SYBaseParser<ArrayList<String>> {

	@Override
	protected ArrayList<String> parseData(JSONObject dataJSON) throws Exception {
		parseInfo(dataJSON);
		JSONArray array = dataJSON.optJSONArray("data");
		if (array == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	@Override
	protected ArrayList<String> parseContent(JSONObject contentJSON) throws Exception {
		return null;
	}
}
