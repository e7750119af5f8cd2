/*
 * Holds one picture entry with a title, picture URL and orderts plus an ad flag; createFromJson
 * fills the three text fields from a JSON object.
 */
package com.telnovel.game.bean;

import org.json.JSONObject;

public class PicsItemBean {
	private String orderts;
	private String title;
	private String picUrl;
	private Boolean isAd = false;

	public Boolean getIsAd() {
		return isAd;
	}

	public void setIsAd(Boolean isAd) {
		this.isAd = isAd;
	}

	public String getOrderts() {
		return orderts;
	}

	public void setOrderts(String orderts) {
		this.orderts = orderts;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * jo must be non-null. Missing keys become "" through optString. isAd is never read from JSON
	 * and keeps its false default.
	 */
	public static PicsItemBean createFromJson(JSONObject jo){
		PicsItemBean bean = new PicsItemBean();
		bean.setOrderts(jo.optString("orderts"));
		bean.setTitle(jo.optString("title"));
		bean.setPicUrl(jo.optString("picUrl"));
		return bean;
	}
}
