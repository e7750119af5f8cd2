/*
 * Holds one extension entry from the "pt" array with four string fields taken from same-named JSON
 * keys. createFromJSON reads them with optString, so absent keys become empty strings instead of
 * null. It needs a non-null JSONObject.
 */
package com.telnovel.game.ad.bean;

import org.json.JSONObject;

public class PT {
	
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
	
	
	public static PT createFromJSON(JSONObject jsonObject){
		PT pt = new PT();
		pt.setCd(jsonObject.optString("cd"));
		pt.setTp(jsonObject.optString("tp"));
		pt.setVal(jsonObject.optString("val"));
		pt.setN(jsonObject.optString("n"));
		return pt;
	}
}
