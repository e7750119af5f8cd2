/*
 * Models a search hot word with its request counters and status, read from JSON and written back
 * to JSON. createFromJSON filters the word text and turns the integer "isAd" into a boolean.
 * buildJSONObject writes every field except isAd, so an object rebuilt from its output has isAd
 * false.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import com.telnovel.game.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HotWord implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int id;
	private String word;
	private String createDate;
	private String lastReqDate;
	private int status;
	private int reqCount;
	private int type;
	private int suggestWord;
	/**
	 * Exposed through getIsAd and setAd.
	 */
	private boolean isAd;
	
	
	public boolean getIsAd() {
		return isAd;
	}
	public void setAd(boolean isAd) {
		this.isAd = isAd;
	}
	public int getSuggestWord() {
		return suggestWord;
	}
	public void setSuggestWord(int suggestWord) {
		this.suggestWord = suggestWord;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getLastReqDate() {
		return lastReqDate;
	}
	public void setLastReqDate(String lastReqDate) {
		this.lastReqDate = lastReqDate;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getReqCount() {
		return reqCount;
	}
	public void setReqCount(int reqCount) {
		this.reqCount = reqCount;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	
	/**
	 * hw must not be null; fields that are null, such as the dates, leave their keys out of the
	 * JSON object.
	 */
	public static JSONObject buildJSONObject(HotWord hw) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("id", hw.id);
		jsonObj.put("word", hw.word);
		jsonObj.put("createDate", hw.createDate);
		jsonObj.put("lastReqDate", hw.lastReqDate);
		jsonObj.put("status", hw.status);
		jsonObj.put("reqCount", hw.reqCount);
		jsonObj.put("type", hw.type);
		jsonObj.put("suggestWord", hw.suggestWord);
		return jsonObj;
	}
	
	public static HotWord createFromJSON(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		HotWord hw = new HotWord();

		hw.setId(json.optInt("id"));
		String key = json.optString("word");
		// Only a non-empty word goes through StringUtils.getChineseOrEnglishOrNumber; a missing
		// word stays an empty string.
		if (!TextUtils.isEmpty(key)) {
			key = StringUtils.getChineseOrEnglishOrNumber(key);
		}
		hw.setWord(key);
		hw.setCreateDate(json.optString("createDate"));
		hw.setLastReqDate(json.optString("lastReqDate"));
		hw.setStatus(json.optInt("status"));
		hw.setReqCount(json.optInt("reqCount"));
		hw.setType(json.optInt("type"));
		hw.setSuggestWord(json.optInt("suggestWord"));
		// Only the value 1 means an ad; 0, 2 or a missing key all give false.
		boolean isAd = json.optInt("isAd") == 1 ? true : false;
		hw.setAd(isAd);
		return hw;
	}
	

	
}
