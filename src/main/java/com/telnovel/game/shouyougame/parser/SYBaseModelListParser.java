/*
 * Parses a response whose "data" is an array: after errno handling, each element becomes a fresh
 * model from createModel, filled by its parse method and kept in array order.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SYBaseModelListParser<T extends BaseModel> extends SYBaseParser<ArrayList<T>> {

	@Override
	protected ArrayList<T> parseData(JSONObject dataJSON) throws Exception {
		// 解析code和错误信息
		parseInfo(dataJSON);
		JSONArray array = dataJSON.optJSONArray("data");
		// A missing "data", or one that is not an array, gives null rather than an empty list.
		if (array == null) {
			return null;
		} else {
			ArrayList<T> list = new ArrayList<T>();	
			int len = array.length();
			for (int i = 0; i < len; i++) {
				T t = createModel();
	            JSONObject item = array.getJSONObject(i);
	            t.parse(item);
	            list.add(t);
	        }
			return list;
		}
	}
	
	/**
	 * 构造一个Model 对象
	 */
	protected abstract T createModel();
}
