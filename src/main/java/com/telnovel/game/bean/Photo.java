/*
 * Holds one picture from either of two sources, each with its own factory. createFromJSON reads
 * gallery pictures with big-size dimensions and a video cover. createFromStrategyJSON reads player
 * uploads with middle-size dimensions, author fields and an update time. Whatever a factory does
 * not read stays null or 0.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图集或攻略图片中的一张：type 1 图片、2 动图、3 视频
 */
public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String contentText;
	private int indexOrder;
	private int type;
	private String videoCoverUrl;
	private String bigUrl;
	private int bigWidth;
	private int bigHeight;
	private String middleUrl;
	private int middleWidth;
	private int middleHeight;
	private String originalUrl;
	private String nickName;
	private String service;
	private String society;
	private long lastUpdateTime;

	/** 图集详情中的图片 */
	public static Photo createFromJSON(JSONObject json) {
		Photo photo = new Photo();
		photo.title = json.optString("title");
		photo.content = json.optString("content");
		photo.contentText = json.optString("contentText");
		photo.indexOrder = json.optInt("indexOrder");
		// type falls back to 1 when absent, so an entry with no type counts as a plain picture.
		photo.type = json.optInt("type", 1);
		photo.videoCoverUrl = json.optString("videoCoverUrl");
		photo.bigUrl = json.optString("bigUrl");
		photo.bigWidth = json.optInt("bigWidth");
		photo.bigHeight = json.optInt("bigHeight");
		photo.originalUrl = json.optString("originalUrl");
		return photo;
	}

	/** 攻略中玩家上传的图片 */
	public static Photo createFromStrategyJSON(JSONObject json) {
		Photo photo = new Photo();
		photo.title = json.optString("title");
		// Strategy uploads send their text as description, so it lands in content and getContent
		// works for both sources.
		photo.content = json.optString("description");
		// Fixed to 1 whatever the JSON holds; contentText stays null and indexOrder 0 for these
		// photos.
		photo.type = 1;
		photo.bigUrl = json.optString("bigUrl");
		photo.middleUrl = json.optString("middleUrl");
		// Only strategy photos have middle sizes, while gallery photos have 0 here and only big
		// sizes, so code that sizes an image must read the pair its source set.
		photo.middleWidth = json.optInt("middleWidth");
		photo.middleHeight = json.optInt("middleHeight");
		photo.originalUrl = json.optString("originalUrl");
		photo.nickName = json.optString("nickName");
		photo.service = json.optString("service");
		photo.society = json.optString("society");
		photo.lastUpdateTime = json.optLong("lastUpdateTime");
		return photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public String getContentText() {
		return contentText;
	}

	public int getIndexOrder() {
		return indexOrder;
	}

	public int getType() {
		return type;
	}

	public String getVideoCoverUrl() {
		return videoCoverUrl;
	}

	public String getBigUrl() {
		return bigUrl;
	}

	public void setBigUrl(String bigUrl) {
		this.bigUrl = bigUrl;
	}

	public int getBigWidth() {
		return bigWidth;
	}

	public int getBigHeight() {
		return bigHeight;
	}

	public String getMiddleUrl() {
		return middleUrl;
	}

	public int getMiddleWidth() {
		return middleWidth;
	}

	public int getMiddleHeight() {
		return middleHeight;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public String getService() {
		return service;
	}

	public String getSociety() {
		return society;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
}
