/*
 * Wraps the ad parsed from the "chan" child object and returns null instead of a wrapper whenever
 * GoodYe.createFromJSON rejects the ad, so a non-null parent always holds a non-null ad.
 */
package com.telnovel.game.ad.bean;

import org.json.JSONObject;

public class GoodYeParent{

	private GoodYe goodYe;

	public GoodYe getGoodYe() {
		return goodYe;
	}

	public void setGoodYe(GoodYe goodYe) {
		this.goodYe = goodYe;
	}

	
	public static GoodYeParent createFromJSON(JSONObject jsonObject){
		GoodYeParent goodYeParent = new GoodYeParent();
		GoodYe goodYe = GoodYe.createFromJSON(jsonObject.optJSONObject("chan"));
		if(goodYe != null){
			goodYeParent.setGoodYe(goodYe);;
		}else{
			goodYeParent = null;
		}
		return goodYeParent;
	}
	
}
