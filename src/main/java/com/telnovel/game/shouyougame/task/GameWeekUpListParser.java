/*
 * Parses a response's data object by turning each element of its "list" array into a
 * GameWeekUpModel, kept in array order. parseContent is the hook this class overrides from the
 * base page parser.
 */
package com.telnovel.game.shouyougame.task;

import com.telnovel.game.shouyougame.bean.GameWeekUpModel;
import com.telnovel.game.shouyougame.parser.SYBasePageParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameWeekUpListParser extends
		SYBasePageParser<ArrayList<GameWeekUpModel>> {

	@Override
	protected ArrayList<GameWeekUpModel> parseContent(JSONObject dataJSON)
			throws Exception {
		ArrayList<GameWeekUpModel> gameWeekUpList = new ArrayList<GameWeekUpModel>();
		// A missing or non-array "list" gives an empty list, never null; an element that is not a
		// JSON object makes getJSONObject throw.
		JSONArray jsonList = dataJSON.optJSONArray("list");

		if (jsonList != null) {
			GameWeekUpModel gameWeekUpModel;
			JSONObject jsonObject;
			for (int index = 0; index < jsonList.length(); index++) {
				gameWeekUpModel = new GameWeekUpModel();

				jsonObject = jsonList.getJSONObject(index);
				gameWeekUpModel.parse(jsonObject);
				gameWeekUpList.add(gameWeekUpModel);
			}

			return gameWeekUpList;
		}

		return gameWeekUpList;
	}

}
