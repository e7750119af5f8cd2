/*
 * Weekly rising-game entry that keeps its own weekDownCount, read from "weekDownCount" after the
 * superclass parse; a missing key yields an empty string.
 */
package com.telnovel.game.shouyougame.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWeekUpModel extends MobileGameModel {
	private String weekDownCount;

	@Override
	public String getWeekDownCount() {
		return weekDownCount;
	}

	@Override
	public void setWeekDownCount(String weekDownCount) {
		this.weekDownCount = weekDownCount;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		weekDownCount = json.optString("weekDownCount");
	}

	/**
	 * Equality uses game id plus a null-safe server id check. Only GameWeekUpModel instances can
	 * be equal, so a GameRankModel for the same game and server is never equal to one of these.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GameWeekUpModel))
			return false;
		GameWeekUpModel oMobileGameModel = (GameWeekUpModel) o;

		if (this.getGameId() != oMobileGameModel.getGameId()) {
			return false;
		} else {
			if (this.getServerId() == null) {
				if (oMobileGameModel.getServerId() != null)
					return false;
			} else {
				if (!this.getServerId().equals(oMobileGameModel.getServerId())) {
					return false;
				}
			}
		}
		return true;
	}
}
