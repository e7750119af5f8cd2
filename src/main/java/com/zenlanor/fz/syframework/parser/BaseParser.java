/*
 * Turns a raw byte response into a typed result: the bytes become a JSON object through
 * JSONParser, then go to the subclass's parseData.
 */
package com.zenlanor.fz.syframework.parser;

import org.json.JSONObject;

/**
 * 数据解析器基类
 */
public abstract class BaseParser<T> extends Parser<byte[], T> {
	
	@Override
	public T parse(byte[] input, String charset) throws Exception {
		// TODO 检验input是否符合示例格式，如果不符合，则各自实现类内部进行执行操作
		JSONParser parser = new JSONParser();
		JSONObject jsonObject = parser.parse(input, charset);
		return parseData(jsonObject);
	}

	protected abstract T parseData(JSONObject jsonObject) throws Exception;

}
