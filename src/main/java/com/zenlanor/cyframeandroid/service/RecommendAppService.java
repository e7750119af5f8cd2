/*
 * Parses recommended-app JSON text into a map, creating a fresh RecommendAppParser on each call so
 * no parser state is shared.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.parser.RecommendAppParser;

import java.util.Map;

public class RecommendAppService {
	private Context mContext;
	public RecommendAppService(Context context){
		mContext = context;
	}

	public Map<String,Object> getRecommendAppList(String jsonstr){
		RecommendAppParser parser = new RecommendAppParser();
		return parser.parseJSON(jsonstr);
	}
}
