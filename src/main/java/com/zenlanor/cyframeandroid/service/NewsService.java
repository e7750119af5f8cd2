/*
 * Gives screens a parsed news or share list: getNewsList hands the raw reply to a new
 * ShareDetailParser on every call and returns that parser's result unchanged, null included.
 */
package com.zenlanor.cyframeandroid.service;

import android.content.Context;

import com.zenlanor.cyframeandroid.parser.ShareDetailParser;

import java.util.Map;

/**
 * News and share lists: the map under "data" of the reply, or null when the reply failed.
 */
public class NewsService {
	private Context mContext;

	public NewsService(Context context) {
		mContext = context;
	}

	public Map<String, Object> getNewsList(String jsonStr) {
		ShareDetailParser parser = new ShareDetailParser();
		return parser.parseJSON(jsonStr);
	}
}
