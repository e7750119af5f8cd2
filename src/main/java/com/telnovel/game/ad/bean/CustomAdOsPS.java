/*
 * Wraps the list of CustomAdOsPT entries built, in array order, from a JSON object's "pt" array.
 */
package com.telnovel.game.ad.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAdOsPS {
	
	private List<CustomAdOsPT> pts;

	public List<CustomAdOsPT> getPts() {
		return pts;
	}

	public void setPts(List<CustomAdOsPT> pts) {
		this.pts = pts;
	}
	
	/**
	 * optJSONArray returns null when "pt" is missing, which gives an empty
	 * list.
	 */
	public static CustomAdOsPS createFromJSON(JSONObject jsonObject){
		CustomAdOsPS customAdPS = new CustomAdOsPS();
		List<CustomAdOsPT> pts = new ArrayList<CustomAdOsPT>();
		// The list is always created here, so on an instance built by createFromJSON, getPts never
		// returns null.
		JSONArray array = jsonObject.optJSONArray("pt");
		for (int i = 0; array != null && i < array.length(); i++) {
			CustomAdOsPT pt = CustomAdOsPT.createFromJSON(array.optJSONObject(i));
			pts.add(pt);
		}
		customAdPS.setPts(pts);
		return customAdPS;
	}
}
