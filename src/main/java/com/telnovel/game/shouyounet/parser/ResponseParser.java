/*
 * Parses a response only for its status: it records errno and message, then returns true when
 * errno is 0.
 */
package com.telnovel.game.shouyounet.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应结果解析器
 * 
 */
public class ResponseParser extends ShouyouBaseParser<Boolean> {

	@Override
	public Boolean parse(String source) throws JSONException {
		JSONObject jobj = new JSONObject(source);
		parseError(jobj);
		return isSuccess();
	}

}
