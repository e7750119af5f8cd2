package com.zenlanor.fz.syframework.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * model接口<br/>
 * 
 */
public abstract class BaseModel {

	/***
	 * 解析json
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public abstract void parse(JSONObject json) throws JSONException;

}
