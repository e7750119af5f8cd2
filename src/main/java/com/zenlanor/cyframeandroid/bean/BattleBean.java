/*
 * Holds one record's name, ids, score and submit time as strings, and its toString serialises
 * itself to JSON with Gson.
 */
package com.zenlanor.cyframeandroid.bean;

import com.google.gson.Gson;

public class BattleBean {
	private String occName;
	private String occID;
	private String lbID;
	private String score;
	private String submitTime;
	
	/**
	 * The accessor names differ in case from the fields. Gson serialises fields, so the JSON keys
	 * are "occID" and "lbID".
	 */
	public String getOccId() {
		return occID;
	}
	public void setOccId(String occId) {
		this.occID = occId;
	}
	public String getOccName() {
		return occName;
	}
	public void setOccName(String occName) {
		this.occName = occName;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getLbId() {
		return lbID;
	}
	public void setLbId(String lbId) {
		this.lbID = lbId;
	}

	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	public String getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
}
