/*
 * Holds one ranked online game, read once from JSON and exposed through getters only. Every value,
 * counts and heat included, is kept as a string, so callers parse numbers themselves.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 网游排行中的一款游戏，也是网游排行详情页的数据
 */
public class GameRankDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameCode;
	private String gameName;
	private String strategyId;
	private String gameIntro;
	private String heats;
	private String logoPicUrl;
	private String showPicUrl;
	private String primarySpName;
	private String gameTypeName;
	private String newsRelaNum;
	private String picRelaNum;
	private String videoRelaNum;

	public static GameRankDetail createFromJSON(JSONObject json) {
		GameRankDetail detail = new GameRankDetail();
		detail.gameCode = json.optString("gameCode");
		detail.gameName = json.optString("gameName");
		// strategyId and the three related counts below fall back to "0" when absent, while the
		// other fields fall back to empty strings. A caller that parses a count therefore gets 0
		// for a missing key instead of failing on an empty string.
		detail.strategyId = json.optString("strategyId", "0");
		detail.gameIntro = json.optString("gameIntro");
		// heats has no fallback, so a missing value is an empty string and must be checked before
		// it is parsed.
		detail.heats = json.optString("heats");
		detail.logoPicUrl = json.optString("logoPicUrl");
		detail.showPicUrl = json.optString("showPicUrl");
		detail.primarySpName = json.optString("primarySpName");
		detail.gameTypeName = json.optString("gameTypeName");
		detail.newsRelaNum = json.optString("newsRelaNum", "0");
		detail.picRelaNum = json.optString("picRelaNum", "0");
		detail.videoRelaNum = json.optString("videoRelaNum", "0");
		return detail;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public String getStrategyId() {
		return strategyId;
	}

	public String getGameIntro() {
		return gameIntro;
	}

	public String getHeats() {
		return heats;
	}

	public String getLogoPicUrl() {
		return logoPicUrl;
	}

	public String getShowPicUrl() {
		return showPicUrl;
	}

	public String getPrimarySpName() {
		return primarySpName;
	}

	public String getGameTypeName() {
		return gameTypeName;
	}

	public String getNewsRelaNum() {
		return newsRelaNum;
	}

	public String getPicRelaNum() {
		return picRelaNum;
	}

	public String getVideoRelaNum() {
		return videoRelaNum;
	}
}
