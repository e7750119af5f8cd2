/*
 * Base for non-paged responses: records errno and the error message, then passes the "data" object
 * to the subclass's parseContent, or returns null when "data" is missing or not an object.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BaseParser;
import com.telnovel.game.util.L;

import org.json.JSONObject;

/**
 * 底层解析器
 */
public abstract class SYBaseParser<T> extends BaseParser<T> {

	@Override
	protected T parseData(JSONObject dataJSON) throws Exception {
		// 解析code和错误信息
		parseInfo(dataJSON);
        L.e("dataJSON:  ", dataJSON.toString());
		JSONObject contentJSON = dataJSON.optJSONObject("data");
		if (contentJSON == null) {
			return null;
		} else {
			return parseContent(contentJSON);
		}
	}

	/**
	 * getInt throws when "errno" is missing; on a non-zero errno, the "data" value is kept as the
	 * message text, or "" when it is absent.
	 */
	protected void parseInfo(JSONObject jsonObject) throws Exception {
		int errno = jsonObject.getInt("errno");
		if (errno != 0) {
			this.mErrCode = jsonObject.getInt("errno");
			this.mErrMsg = jsonObject.optString("data", null);
			this.mErrMsg = mErrMsg == null ? "" : mErrMsg;
		}
	}

	/**
	 * 
	 * @param contentJSON
	 *            data对应的json数据
	 * @return 解析结果数据
	 * @throws Exception
	 *             JSON解析出错
	 */
	protected abstract T parseContent(JSONObject contentJSON) throws Exception;
}
