/*
 * Turns the "list" array of a page response into GameRankModel objects, one per element in order,
 * through SYBasePageParser's parseContent hook.
 */
package com.telnovel.game.shouyougame.task;

import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.parser.SYBasePageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameRankListParser extends
		SYBasePageParser<ArrayList<GameRankModel>> {
	@Override
	protected ArrayList<GameRankModel> parseContent(JSONObject dataJSON)
			throws Exception {
		ArrayList<GameRankModel> parseList = new ArrayList<GameRankModel>();
		JSONArray list = dataJSON.optJSONArray("list");
		// A missing or non-array "list" yields an empty list, not null; an element that is not an
		// object makes getJSONObject throw and ends the parse.
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				GameRankModel model = new GameRankModel();
				JSONObject obj = list.getJSONObject(i);
				model.parse(obj);
				parseList.add(model);
			}
		}
		return parseList;
	}

}
