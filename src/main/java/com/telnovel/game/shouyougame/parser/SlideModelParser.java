/*
 * Parses slide entries from the "list" array inside "data" into SlidePlayModel items. It overrides
 * the byte-level parse entry itself, decoding the bytes with JSONParser and calling parseInfo, so
 * SYBaseParser's parseData and this class's parseContent are not used on that path.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.JSONParser;
import com.telnovel.game.shouyougame.bean.SlidePlayModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlideModelParser extends SYBaseParser<ArrayList<SlidePlayModel>> {

	@Override
	public ArrayList<SlidePlayModel> parse(byte[] jsonData, String charset) throws Exception {
		
		JSONParser mJSONParser = new JSONParser();
		JSONObject dataJSON = mJSONParser.parse(jsonData, charset);

		// 解析code和错误信息
		parseInfo(dataJSON);
		
		// Here "data" must be an object: getJSONObject throws a JSONException otherwise, even
		// after parseInfo has recorded an error.
		JSONObject operation = dataJSON.getJSONObject("data");
		JSONArray operationList = operation.optJSONArray("list");
		return parseData(operationList);
	}

	protected ArrayList<SlidePlayModel> parseData(JSONArray dataJSON) throws Exception {
		// A null list counts as length 0 and gives an empty list.
		int len = 0;
		// 解析实际数据
		if (dataJSON == null) {
			len = 0;
		} else {
			len = dataJSON.length();
		}

		// 循环解析实际数据
		ArrayList<SlidePlayModel> appList = new ArrayList<SlidePlayModel>();
		for (int i = 0; i < len; i++) {
			JSONObject appObject = dataJSON.getJSONObject(i);
			SlidePlayModel appModel = new SlidePlayModel();
			appModel.parse(appObject);
			appList.add(appModel);
		}
		return appList;
	}
	@Override
	protected ArrayList<SlidePlayModel> parseContent(JSONObject contentJSON)
			throws Exception {
		return null;
	}
}
