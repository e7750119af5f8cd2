/*
 * Turns top-list JSON text into maps: getProfesstionTopList uses ProfesstionTopParser and
 * getHotCardTopList uses HotCardTopParser, each built fresh per call, so calls share no parser
 * state.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.parser.HotCardTopParser;
import com.zenlanor.cyframeandroid.parser.ProfesstionTopParser;

import java.util.Map;

public class TopListService {
	private Context mContext;
    
    public TopListService(Context context) {
    	mContext = context;
    }
    public Map<String, Object> getProfesstionTopList(String jsonStr) {
    	ProfesstionTopParser parser = new ProfesstionTopParser();
		return parser.parseJSON(jsonStr);	
	}
    public Map<String, Object> getHotCardTopList(String jsonStr) {
    	HotCardTopParser parser = new HotCardTopParser();
		return parser.parseJSON(jsonStr);	
	}
    
}
