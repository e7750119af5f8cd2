/*
 * Builds a map from each key found in the objects of the response's obj array to the beans made
 * from that key's array.
 */
package com.zenlanor.mobileshow.parser;

import android.support.v4.util.ArrayMap;

import com.zenlanor.mobileshow.bean.ShowHaoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telnovel.game.show.parser.ShowBaseParser;

public class GdnoActionParser extends ShowBaseParser {
	/**
	 * Created before parsing, so it is never null. Keys whose array is empty are left out, and a
	 * key repeated in a later object replaces the earlier list.
	 */
	public ArrayMap<String,List<ShowHaoBean>> showHaoBeans;
	
	public GdnoActionParser(String jsonStr) {
		super(jsonStr);
		showHaoBeans = new ArrayMap<String, List<ShowHaoBean>>();
		ShowHaoBean shb;
		try {
			JSONArray jsonArray = root.optJSONArray("obj");
			
			for(int i = 0; i< jsonArray.length(); i++){
				JSONObject tmpobj = jsonArray.optJSONObject(i);
				Iterator<String> keys = tmpobj.keys();
				while(keys.hasNext()){
					String key = keys.next();
					JSONArray array = tmpobj.optJSONArray(key);
					List<ShowHaoBean> beanlist = new ArrayList<ShowHaoBean>();
					for(int j = 0; j < array.length();j++){
						shb = ShowHaoBean.createFromJSON(array.optJSONObject(j));
						beanlist.add(shb);
					}
					if(beanlist.size() > 0)
						showHaoBeans.put(key, beanlist);
				}
			}
			
		} catch (Exception e) {
			// Any exception, such as a missing obj array, stops parsing and keeps the entries
			// already put.
			e.printStackTrace();
		}
	}
}
