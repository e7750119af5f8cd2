/*
 * Adds to the mobile game model a list of server entries read from the JSON "data" array. parse
 * fills the inherited fields through the superclass first, then builds a new list and replaces
 * serverInfos with it.
 */
package com.telnovel.game.shouyougame.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailModel extends MobileGameModel {
	private ArrayList<ServerInfoModel> serverInfos = new ArrayList<ServerInfoModel>();

	public ArrayList<ServerInfoModel> getServerInfos() {
		return serverInfos;
	}

	public void setServerInfos(ArrayList<ServerInfoModel> serverInfos) {
		this.serverInfos = serverInfos;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		JSONArray jsonArray = json.optJSONArray("data");
		ArrayList<ServerInfoModel> list = new ArrayList<ServerInfoModel>();
		int len = 0;
		// A missing or non-array "data" gives length 0, so serverInfos becomes an empty list and
		// never null. An array element that is not an object makes getJSONObject throw
		// JSONException. Three entries yield three ServerInfoModel objects in the same order.
		if (jsonArray == null) {
			len = 0;
		} else {
			len = jsonArray.length();
		}
		for (int i = 0; i < len; i++) {
			ServerInfoModel mobileGameModel = new ServerInfoModel();
			mobileGameModel.parse(jsonArray.getJSONObject(i));
			list.add(mobileGameModel);

		}
		setServerInfos(list);
	}
}
