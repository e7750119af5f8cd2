/*
 * Holds one stream address with its bitrate quality, and converts lists of them to and from JSON
 * array text. Parsing a non-empty string gives a list sorted by compareTo. If the string is not a
 * usable JSON array, it gives one entry that uses the raw string as its address. Sorting depends
 * on a supported maximum quality that is read once, when the class loads.
 */
package com.zenlanor.mobileshow.modle;

import android.text.TextUtils;

import com.telnovel.game.media.CYouInfos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M3u8 implements Serializable, Comparable<M3u8>{
    /**
     * This is read once at class load, so compareTo never sees later changes to the supported
     * quality.
     */
    public static final int SUPPORTQUALITY;//当前playsdk 最大支持的码率
    static{SUPPORTQUALITY = CYouInfos.getSupportQuality();}
	private int quality;
	private String m3u8Url;
	public M3u8(){}
	public M3u8(int quality, String m3u8Url) {
		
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
	public void reset(int quality, String url){
	    this.quality = quality;
	    m3u8Url = url;
	}
    /**
     * The supported maximum goes first, then lower qualities from highest down, then higher ones
     * from lowest up. For example, with a maximum of 3, qualities 1,2,3,4,5 sort as 3,2,1,4,5.
     */
    @Override
    public int compareTo(M3u8 another) {
        if(quality < SUPPORTQUALITY && another.quality < SUPPORTQUALITY){ //两个都不是当前最大值码率
            return another.quality - this.quality; 
        }else if(this.quality == SUPPORTQUALITY || another.quality == SUPPORTQUALITY){ //有一个是当前的最大值
            return (this.quality == SUPPORTQUALITY) ? -1 : 1;
        }else
            return this.quality - another.quality;
    }
    @Override
    public String toString() {
        return "M3u8 [quality=" + quality + ", m3u8Url=" + m3u8Url + "]";
    }
	public static ArrayList<M3u8> createFromString(String jsonm3u8){
		
		JSONArray jsonArray = null;
		ArrayList<M3u8> m3u8_List = null;
		if(!TextUtils.isEmpty(jsonm3u8)){
			
			try {
				jsonArray = new JSONArray(jsonm3u8);
				CYouInfos.getSupportQuality();
				if(jsonArray !=null && jsonArray.length() > 0){
					m3u8_List = new ArrayList<M3u8>();
					for(int i=0 ;i < jsonArray.length();i++) {
						JSONObject jobj = (JSONObject)jsonArray.get(i);
						if(null != jobj){
							String m3u8url = jobj.optString("url");
							// optInt also accepts numeric strings, so the string qualities written
							// by convert2String read back as numbers; a missing quality gives 0.
							int quality = jobj.optInt("quality");
							m3u8_List.add(new M3u8(quality,m3u8url));
						}
					}
					sort(m3u8_List);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		// The list is still null here when the text did not parse as a JSON array or parsed to an
		// empty one such as "[]". The whole string then becomes a single entry with quality 1.
		if(!TextUtils.isEmpty(jsonm3u8) && m3u8_List == null){
		    m3u8_List = new ArrayList<M3u8>();
		    M3u8 meu8 = new M3u8();
	        meu8.setQuality(1);
	        meu8.setM3u8Url(jsonm3u8);
	        m3u8_List.add(meu8);
		}
		return m3u8_List;
	}
	public static String convert2String(ArrayList<M3u8> m3u8_List){
		
		JSONArray jsonArray = new JSONArray();
		JSONObject m3u8_obj =null;
				
		try {
			for (int i = 0; i < m3u8_List.size(); i++) {
				m3u8_obj = new JSONObject();
				// Both values are stored as strings, so a null address is written as the text
				// "null".
				m3u8_obj.put("url","" + m3u8_List.get(i).getM3u8Url());
				m3u8_obj.put("quality","" + m3u8_List.get(i).getQuality());
				jsonArray.put(m3u8_obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray != null? jsonArray.toString():"";
	}
	
	public static ArrayList<M3u8> sort(ArrayList<M3u8> list){
	    M3u8[] arr = new M3u8[list.size()];
	    // Sorts a copy, then refills the same list, so the caller's list is reordered in place and
	    // also returned.
	    list.toArray(arr);
	    Arrays.sort(arr);
	    list.clear();
	    list.addAll(Arrays.asList(arr));
	    return list;
	}
}
