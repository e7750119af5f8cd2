/*
 * Ranking entry for a mobile game that adds a weekly download count and three 0/1 flags to the
 * inherited game fields: gift, live slot and recommend slot. parse fills the inherited fields
 * first and then reads the four extra keys. Missing flags read as 0, which matches the NO_
 * constants. equals identifies entries only by game id and server id.
 */
package com.telnovel.game.shouyougame.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRankModel extends MobileGameModel {
	/** 无礼包 **/
	public static final int NO_GIFT = 0;

	/** 有礼包 **/
	public static final int HAVE_GIFT = 1;

	/** 无推荐位 **/
	public static final int NO_RECOMMEND = 0;

	/** 有推荐位 **/
	public static final int HAVE_RECOMMEND = 1;

	/** 无直播位 **/
	public static final int NO_LIVE = 0;

	/** 有直播位 **/
	public static final int HAVE_LIVE = 1;

	/** 一周下载数量 **/
	private String weekDownCount;

	/** 是否带有礼包 0：无，1：有 **/
	private int isBindGift;

	/** 是否有直播位 0：无，1：有 **/
	private int isBindLive;

	/** 是否有推荐位 0：无，1：有 **/
	private int isBindRecommend;

	/**
	 * Overriding both accessors makes them read and write this class's own field, so the value
	 * parse stores here is what callers see through the inherited API.
	 */
	@Override
	public String getWeekDownCount() {
		return weekDownCount;
	}

	@Override
	public void setWeekDownCount(String weekDownCount) {
		this.weekDownCount = weekDownCount;
	}

	/**
	 * @return the isBindGift
	 */
	public int getIsBindGift() {
		return isBindGift;
	}

	/**
	 * @param isBindGift
	 *            the isBindGift to set
	 */
	public void setIsBindGift(int isBindGift) {
		this.isBindGift = isBindGift;
	}

	/**
	 * @return the isBindLive
	 */
	public int getIsBindLive() {
		return isBindLive;
	}

	/**
	 * @param isBindLive
	 *            the isBindLive to set
	 */
	public void setIsBindLive(int isBindLive) {
		this.isBindLive = isBindLive;
	}

	/**
	 * @return the isBindRecommend
	 */
	public int getIsBindRecommend() {
		return isBindRecommend;
	}

	/**
	 * @param isBindRecommend
	 *            the isBindRecommend to set
	 */
	public void setIsBindRecommend(int isBindRecommend) {
		this.isBindRecommend = isBindRecommend;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		// optString gives an empty string when "weekDownCount" is absent, and optInt gives 0 for
		// each missing flag.
		weekDownCount = json.optString("weekDownCount");
		isBindGift = json.optInt("isBindGift");
		isBindLive = json.optInt("isBindLive");
		isBindRecommend = json.optInt("isBindRecommend");
	}

	/**
	 * Rank-specific fields take no part in the comparison. Two entries for the same game on
	 * different servers are unequal, and any object that is not a GameRankModel is never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GameRankModel))
			return false;
		GameRankModel oMobileGameModel = (GameRankModel) o;

		if (this.getGameId() != oMobileGameModel.getGameId()) {
			return false;
		} else {
			// Server ids are compared null-safely: both null counts as a match, and exactly one
			// null counts as a mismatch.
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

	/**
	 * Only the rank-specific fields are printed, so the game and server ids do not appear in this
	 * text.
	 */
	@Override
	public String toString() {
		return "GameRankModel [weekDownCount=" + weekDownCount + ", isBindGift="
				+ isBindGift + ", isBindLive=" + isBindLive
				+ ", isBindRecommend=" + isBindRecommend + "]";
	}
}
