/*
 * Parses ad entries from JSON into objects with public fields. getListFromJson reads the "ad"
 * array and passes each element to createFromJSON. createFromJSON takes the time window and key
 * from the element itself and the remaining fields from the first object of its "data" array. The
 * String overloads parse the text first and fall back to an empty result when the JSON is bad.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告model
 */
public class AdModel {
	public long  id;           //id
	public long createTime;
	public String picUrl; //图片URL
	public String adName; //广告名称
	public String androidUrl; //安卓URL
	public String iosUrl; //IOS URL
	public long startTime; //开始时间
	public long endTime;  //结束时间
	public String key;
	
	public static AdModel createFromJSON(JSONObject json){
		AdModel adModel = new AdModel();
		adModel.startTime = json.optLong("startTime");
		adModel.endTime = json.optLong("endTime");
		String key = json.optString("key");
		// Only a key made of exactly three colon-separated parts is kept, as its last part:
		// "a:b:c" gives "c", while "a:b" or a missing key leaves key null.
		if(!TextUtils.isEmpty(key)){
			String[] keys = key.split(":");
			if(keys != null && keys.length == 3){
				adModel.key = keys[2];
			}
		}
		
		JSONArray jsonArray = json.optJSONArray("data");
		if(jsonArray != null && jsonArray.length() > 0){
			// Only the first element of "data" is read. Without data, id and createTime stay 0 and
			// the string fields stay null; picUrl comes from the "picId" key.
			JSONObject jsonObject = jsonArray.optJSONObject(0);
			adModel.id = jsonObject.optLong("id");
			adModel.createTime = jsonObject.optLong("createTime");
			adModel.picUrl = jsonObject.optString("picId");
			adModel.adName = jsonObject.optString("adName");
			adModel.androidUrl = jsonObject.optString("androidUrl");
			adModel.iosUrl = jsonObject.optString("iosUrl");
		}
		return adModel;
	}
	
	public static AdModel createFromJSON(String jsonStr){
		// Bad JSON gets a printed stack trace and yields an AdModel with default values.
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return new AdModel();
		}
		return createFromJSON(json);
	}
	
	public static ArrayList<AdModel> getListFromJson(JSONObject json){
		ArrayList<AdModel> ads = new ArrayList<AdModel>();
		// A missing or empty "ad" array yields an empty list, never null.
		JSONArray jsonArray =  json.optJSONArray("ad");
		if (jsonArray != null && jsonArray.length() > 0) {
			int size = jsonArray.length();
			for(int i=0 ; i < size ; i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				AdModel adModel = createFromJSON(jsonObject);
				ads.add(adModel);
			}
		}
		return ads;
	}
	

	/**
	 * A parse failure gives an empty list.
	 */
	public static ArrayList<AdModel> getListFromJson(String jsonStr){
		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<AdModel>();
		}
		return getListFromJson(json);
	}

}
