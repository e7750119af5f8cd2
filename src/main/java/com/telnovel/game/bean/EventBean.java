/*
 * Holds one prize event. createFromJSON is an instance method that fills this object and returns
 * it, so it is called as new EventBean().createFromJSON(json). forward never comes from JSON and
 * is only set through setForward.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 有奖活动；forward 为真时是列表末尾的“往期活动”入口，不带活动数据
 */
public class EventBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String imageUrl;
	private String htmlUrl;
	private String activityStatus;
	private long startTime;
	private long endTime;
	private String timeDetail;
	private boolean onlySetStartTime;
	private boolean forward;

	public EventBean createFromJSON(JSONObject json) {
		name = json.optString("name");
		imageUrl = json.optString("imageUrl");
		// Unlike the other text fields, an absent htmlUrl stays null rather than an empty string,
		// so callers can tell no link from an empty one.
		htmlUrl = json.optString("htmlUrl", null);
		activityStatus = json.optString("activityStatus");
		startTime = json.optLong("startTime");
		endTime = json.optLong("endTime");
		timeDetail = json.optString("timeDetail");
		// false when absent, just as both times are 0 when absent.
		onlySetStartTime = json.optBoolean("onlySetStartTime");
		return this;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getActivityStatus() {
		return activityStatus;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getTimeDetail() {
		return timeDetail;
	}

	public boolean isOnlySetStartTime() {
		return onlySetStartTime;
	}

	public boolean isForward() {
		return forward;
	}

	public void setForward(boolean forward) {
		this.forward = forward;
	}
}
