/*
 * Unwraps the "result" object and hands it to the subclass's parseContent, returning null without
 * calling it when "result" is missing or is not an object.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseParser;

import org.json.JSONObject;

/**
 * 底层解析器
 */
public abstract class BaseParser173<T> extends BaseParser<T> {

	@Override
	protected T parseData(JSONObject dataJSON) throws Exception {
		JSONObject parseJSONObject = dataJSON.optJSONObject("result");
		if (parseJSONObject == null) {
			return null;
		}
		return parseContent(parseJSONObject);
	}
	
	/**
	 * @param dataJSON
	 *            result对应的json数据
	 * @return 解析结果数据
	 * @throws Exception
	 */
	protected abstract T parseContent(JSONObject dataJSON) throws Exception;
}
