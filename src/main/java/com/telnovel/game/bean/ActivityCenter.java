/*
 * Holds one activity-centre entry, an image address and the web page it opens, built from JSON by
 * createFromJSON.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 活动中心的一项：图片和点击后打开的网页
 */
public class ActivityCenter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageUrl;
	private String webUrl;

	public static ActivityCenter createFromJSON(JSONObject json) {
		ActivityCenter ac = new ActivityCenter();
		// A missing key gives an empty string, not null.
		ac.setImageUrl(json.optString("imageUrl"));
		ac.setWebUrl(json.optString("webUrl"));
		return ac;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
