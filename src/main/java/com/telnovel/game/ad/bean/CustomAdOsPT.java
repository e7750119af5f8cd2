/*
 * Holds the four string fields of one entry of a "pt" array, copied by createFromJSON with
 * optString.
 */
package com.telnovel.game.ad.bean;

import org.json.JSONObject;

public class CustomAdOsPT{
	private String tp;
	private String val;
	private String n;
	private String cd;
	public String getTp() {
		return tp;
	}
	public void setTp(String tp) {
		this.tp = tp;
	}
	public String getVal() {
		return val;
	}
	public void setVal(String val) {
		this.val = val;
	}
	public String getN() {
		return n;
	}
	public void setN(String n) {
		this.n = n;
	}
	public String getCd() {
		return cd;
	}
	public void setCd(String cd) {
		this.cd = cd;
	}
	
	/**
	 * Missing keys become empty strings, not null, so the getters of a parsed entry never return
	 * null. The input object itself must not be null.
	 */
	public static CustomAdOsPT createFromJSON(JSONObject jsonObject){
		CustomAdOsPT customAdPT = new CustomAdOsPT();
		customAdPT.setCd(jsonObject.optString("cd"));
		customAdPT.setTp(jsonObject.optString("tp"));
		customAdPT.setVal(jsonObject.optString("val"));
		customAdPT.setN(jsonObject.optString("n"));
		return customAdPT;
	}
}
