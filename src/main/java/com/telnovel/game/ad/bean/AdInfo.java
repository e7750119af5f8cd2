/*
 * Holds one ad position switch parsed from a JSON object. createFromJSON reads every field with
 * the opt getters, so missing keys become empty strings or zero instead of throwing.
 * CustomAdOsInfo scans the shared MainApplication.adInfos list of these records and matches adNums
 * (and, for some positions, idenNums) against an ad's position name. It then uses isShow to keep
 * or drop the ad and sequence as its display position.
 */
package com.telnovel.game.ad.bean;

import org.json.JSONObject;

public class AdInfo{
	private int adClientId;
	private String version;
	private String adNums;
	private String idenNums;
	private String description;
	private boolean isShow;
	private int sequence;
	private int type;

	public int getAdClientId() {
		return adClientId;
	}

	public void setAdClientId(int adClientId) {
		this.adClientId = adClientId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAdNums() {
		return adNums;
	}

	public void setAdNums(String adNums) {
		this.adNums = adNums;
	}

	public String getIdenNums() {
		return idenNums;
	}

	public void setIdenNums(String idenNums) {
		this.idenNums = idenNums;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Builds a new record on each call. The input must not be null, since every value is read
	 * straight from it.
	 */
	public static AdInfo createFromJSON(JSONObject json){
		AdInfo adInfo = new AdInfo();
		String adNums = json.optString("adNums");
		String idenNums = json.optString("idenNums");
		adInfo.setAdClientId(json.optInt("adClientId"));
		adInfo.setVersion(json.optString("version"));
		adInfo.setAdNums(adNums);
		adInfo.setIdenNums(idenNums);
		adInfo.setDescription(json.optString("description"));
		// isShow is read with optInt, so a missing or non-numeric value falls back to zero;
		// only exactly 1 counts as shown.
		adInfo.setShow(json.optInt("isShow")==1?true:false);
		adInfo.setSequence(json.optInt("sequence"));
		adInfo.setType(json.optInt("type"));
		return adInfo;
	}


}
