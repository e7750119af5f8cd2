/*
 * Pairs a stream quality level with its m3u8 URL and converts lists of them to and from a JSON
 * array string. createFromString also accepts a plain URL string, which it wraps as a single entry
 * with quality 1. Lists parsed from JSON are sorted with compareTo, which ranks entries around
 * SUPPORTQUALITY.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import com.telnovel.game.media.CYouInfos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M3u8 implements Serializable,Comparable<M3u8>{
	/**
	 * Read once from CYouInfos when the class loads, then used by every comparison.
	 */
	public static final int SUPPORTQUALITY=CYouInfos.getSupportQuality();//支持显示的码率
	private int quality;
	private String m3u8Url;
	
	public M3u8(){};
	
	public M3u8(int quality, String m3u8Url) {
		super();
		this.quality = quality;
		this.m3u8Url = m3u8Url;
	}
	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public String getM3u8Url() {
		return m3u8Url;
	}
	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}
	public void reset(int quality,String url){
		this.quality=quality;
		this.m3u8Url=url;
	}
	@Override
	public int compareTo(M3u8 o) {
		// Worked order, with SUPPORTQUALITY taken as 3 for illustration: qualities 1..5 sort as 3,
		// 2, 1, 4, 5. The supported quality comes first, lower ones follow from high to low, and
		// higher ones come last from low to high.
		if (quality < SUPPORTQUALITY && o.quality < SUPPORTQUALITY) {// 从高到低排序
			return o.quality - quality;
		} else if (quality == SUPPORTQUALITY || o.quality == SUPPORTQUALITY) {
			return quality == SUPPORTQUALITY ? -1 : 1;
		}
		return quality - o.quality;
	}
	@Override
	public String toString() {
		return "M3u8 [quality=" + quality + ", m3u8Url=" + m3u8Url + "]";
	}
	
	//------解析JSON串---------
	public static ArrayList<M3u8> createFromString(String jsonm3u8) {

		ArrayList<M3u8> m3u8_List = null;
		if (!TextUtils.isEmpty(jsonm3u8)) {
			try {
				// Input that is not a JSON array throws here, so the list stays null and the
				// plain-string branch below takes over.
				JSONArray jsonArray = new JSONArray(jsonm3u8);
				int supportQuality=CYouInfos.getSupportQuality();
				if (jsonArray != null && jsonArray.length() > 0) {
					m3u8_List = new ArrayList<M3u8>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj = (JSONObject) jsonArray.get(i);
						if (jobj != null) {
							String m3u8url = jobj.optString("url");
							int quality = jobj.optInt("quality");
								m3u8_List.add(new M3u8(quality, m3u8url));	
								
						}
					}
					sort(m3u8_List);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		//兼容老的string类型
		if(!TextUtils.isEmpty(jsonm3u8)&&m3u8_List==null){
			m3u8_List=new ArrayList<M3u8>();
			String m3u8url=jsonm3u8;
			int quality=1;
			M3u8 meu8=new M3u8();
			meu8.setQuality(quality);
			meu8.setM3u8Url(m3u8url);
			m3u8_List.add(meu8);
		}
		
		// Returns null for null or empty input.
		return m3u8_List;
	}
	public static String convert2String(ArrayList<M3u8> m3u8_List) {

		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < m3u8_List.size(); i++) {
				JSONObject m3u8_obj = new JSONObject();

				m3u8_obj.put("url", "" + m3u8_List.get(i).getM3u8Url());
				// Both values are written as strings, e.g. quality 2 becomes "2"; optInt in
				// createFromString reads numeric strings back as ints.
				m3u8_obj.put("quality", "" + m3u8_List.get(i).getQuality());
				jsonArray.put(m3u8_obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray != null ? jsonArray.toString() : "";
	}
	/**
	 * Sorts in place through an array copy and returns the same list object.
	 */
	public static ArrayList<M3u8> sort(ArrayList<M3u8> list) {
		M3u8[] arr = new M3u8[list.size()];
		list.toArray(arr);
		Arrays.sort(arr);
		list.clear();
		list.addAll(Arrays.asList(arr));
		return list;
	}
}
