package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的报告中玩过的一款游戏。
 */
public class MyreportMyGameModel extends BaseModel {

	private int gameId;
	private String gameName;
	private String packageName;
	private String pic;
	private String categoryName;
	private int scoreLevel;

	public int getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPic() {
		return pic;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getScoreLevel() {
		return scoreLevel;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		gameId = json.optInt("gameId");
		gameName = json.optString("gameName");
		packageName = json.optString("packageName");
		pic = json.optString("pic");
		categoryName = json.optString("categoryName");
		scoreLevel = json.optInt("scoreLevel");
	}
}
