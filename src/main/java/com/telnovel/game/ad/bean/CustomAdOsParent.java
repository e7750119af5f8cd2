/*
 * Unwraps the "chan" object of a JSON record into a CustomAdOs.
 */
package com.telnovel.game.ad.bean;

import org.json.JSONObject;

public class CustomAdOsParent{
	private CustomAdOs customAdOs;

	public CustomAdOs getCustomAdOs() {
		return customAdOs;
	}

	public void setCustomAdOs(CustomAdOs customAdOs) {
		this.customAdOs = customAdOs;
	}
	
	/**
	 * Returns null instead of an empty wrapper when the inner record is rejected, so a non-null
	 * result always holds an ad.
	 */
	public static CustomAdOsParent createFromJSON(JSONObject jsonObject, String type){
		CustomAdOsParent customAdOsList = new CustomAdOsParent();
		CustomAdOs cao = CustomAdOs.createFromJSON(jsonObject.optJSONObject("chan"), type);
		if(cao != null){
			customAdOsList.setCustomAdOs(cao);
		}else{
			customAdOsList = null;
		}
		return customAdOsList;
	}
}
