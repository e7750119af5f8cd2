/*
 * Holds one live-stream entry read from a JSON object, with game, room, user, image and count
 * fields. createFromJSON is its parser. It returns null for a null object and otherwise fills all
 * twenty fields from the keys of the same names, giving "" or 0 for absent keys.
 * GLDetailVideoLiveListBean calls it once for each element of its content array.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GLDetailVideoLiveBean implements Serializable {

	private int gameId;
	private String gameName;
	private String url;

	private long liveId;
	private String liveTitle;
	private String liveImg;
	private String liveRoomId;
	/**
	 * Kept as the raw text from JSON; nothing here parses it into a date.
	 */
	private String liveStartDate;
	private String liveRoomName;
	private String userName;
	private int liveType;
	private String userImg;
	private int viewSum;
	/**
	 * Read with optLong, as gameCode is, so it keeps the full 64-bit range; the int fields are
	 * read with optInt.
	 */
	private long cId;
	private int status;
	private int topTimeStamp;
	private String normalImg;
	private String pcUrl;
	private int id;
	private long gameCode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getLiveId() {
		return liveId;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public long getcId() {
		return cId;
	}

	public void setcId(long cId) {
		this.cId = cId;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public String getLiveImg() {
		return liveImg;
	}

	public void setLiveImg(String liveImg) {
		this.liveImg = liveImg;
	}

	public String getLiveRoomId() {
		return liveRoomId;
	}

	public void setLiveRoomId(String liveRoomId) {
		this.liveRoomId = liveRoomId;
	}

	public String getLiveStartDate() {
		return liveStartDate;
	}

	public void setLiveStartDate(String liveStartDate) {
		this.liveStartDate = liveStartDate;
	}

	public String getLiveRoomName() {
		return liveRoomName;
	}

	public void setLiveRoomName(String liveRoomName) {
		this.liveRoomName = liveRoomName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getLiveType() {
		return liveType;
	}

	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public int getViewSum() {
		return viewSum;
	}

	public void setViewSum(int viewSum) {
		this.viewSum = viewSum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTopTimeStamp() {
		return topTimeStamp;
	}

	public void setTopTimeStamp(int topTimeStamp) {
		this.topTimeStamp = topTimeStamp;
	}

	public String getNormalImg() {
		return normalImg;
	}

	public void setNormalImg(String normalImg) {
		this.normalImg = normalImg;
	}

	public String getPcUrl() {
		return pcUrl;
	}

	public void setPcUrl(String pcUrl) {
		this.pcUrl = pcUrl;
	}

	public long getGameCode() {
		return gameCode;
	}

	public void setGameCode(long gameCode) {
		this.gameCode = gameCode;
	}

	/**
	 * The null branch lets list parsers pass optJSONObject results in directly. A non-object array
	 * element then becomes a null entry in the list rather than an exception.
	 */
	public static GLDetailVideoLiveBean createFromJSON(JSONObject optJSONObject) {
		if (optJSONObject == null) {
			return null;
		} else {
			GLDetailVideoLiveBean bean = new GLDetailVideoLiveBean();
			// Numeric keys read with optInt give 0 when missing or not a number, so a 0 cannot be
			// told apart from an absent key.
			bean.setGameId(optJSONObject.optInt("gameId"));
			// String keys read with optString give "" when missing, and a JSON null arrives as the
			// text "null".
			bean.setGameName(optJSONObject.optString("gameName"));
			bean.setUrl(optJSONObject.optString("url"));
			bean.setLiveId(optJSONObject.optInt("liveId"));
			bean.setLiveTitle(optJSONObject.optString("liveTitle"));
			bean.setLiveImg(optJSONObject.optString("liveImg"));
			bean.setLiveRoomId(optJSONObject.optString("liveRoomId"));
			bean.setLiveStartDate(optJSONObject.optString("liveStartDate"));
			bean.setLiveRoomName(optJSONObject.optString("liveRoomName"));
			bean.setUserName(optJSONObject.optString("userName"));
			bean.setLiveType(optJSONObject.optInt("liveType"));
			bean.setUserImg(optJSONObject.optString("userImg"));
			bean.setViewSum(optJSONObject.optInt("viewSum"));
			bean.setcId(optJSONObject.optLong("cId"));
			bean.setStatus(optJSONObject.optInt("status"));
			// topTimeStamp is stored as an int, unlike cId and gameCode, which are longs.
			bean.setTopTimeStamp(optJSONObject.optInt("topTimeStamp"));
			bean.setNormalImg(optJSONObject.optString("normalImg"));
			bean.setPcUrl(optJSONObject.optString("pcUrl"));
			bean.setId(optJSONObject.optInt("id"));
			bean.setGameCode(optJSONObject.optLong("gameCode"));
			// Each call builds a new bean, so no instance is shared between calls.
			return bean;
		}
	}

}
