/*
 * Holds one video on a game detail page, built from JSON by createFromJSON with no setters
 * afterwards. Its m3u8Info list comes from M3u8.createFromString, which is handed the raw m3u8Info
 * array serialized back to text.
 */
package com.telnovel.game.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏详情页中的一条视频
 */
public class GLDetailVideoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String picUrl;
	private String videoUrl;
	private String content;
	private String author;
	private int playedTimes;
	private long vts;
	private String duration;
	private long gameCode;
	private List<M3u8> m3u8Info;

	public static GLDetailVideoBean createFromJSON(JSONObject jo) {
		GLDetailVideoBean bean = new GLDetailVideoBean();
		bean.id = jo.optLong("id");
		bean.title = jo.optString("title");
		bean.picUrl = jo.optString("picUrl");
		bean.videoUrl = jo.optString("videoUrl");
		bean.content = jo.optString("content");
		bean.author = jo.optString("author");
		bean.playedTimes = jo.optInt("playedTimes");
		bean.vts = jo.optLong("vts");
		// duration is kept as text and falls back to "0" when absent; other missing text fields
		// become empty strings and numbers 0.
		bean.duration = jo.optString("duration", "0");
		bean.gameCode = jo.optLong("gameCode");
		// optJSONArray gives null both when the key is absent and when it holds something other
		// than an array, and that null is passed on as is.
		JSONArray array = jo.optJSONArray("m3u8Info");
		bean.m3u8Info = M3u8.createFromString(array == null ? null : array.toString());
		return bean;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getContent() {
		return content;
	}

	public String getAuthor() {
		return author;
	}

	public int getPlayedTimes() {
		return playedTimes;
	}

	public long getVts() {
		return vts;
	}

	public String getDuration() {
		return duration;
	}

	public long getGameCode() {
		return gameCode;
	}

	public List<M3u8> getM3u8Info() {
		return m3u8Info;
	}
}
