/*
 * Base for paged responses under "data": it records errno, reads the page numbers from
 * data.pageInfo, then hands data to the subclass's parseContent. With no "data" object it returns
 * null before any page info is read.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BasePageParser;

import org.json.JSONObject;

/**
 * 有分页的解析器
 */
public abstract class SYBasePageParser<T> extends BasePageParser<T> {

	@Override
	protected T parseData(JSONObject dataJSON) throws Exception {
		// 解析code和错误信息
		parseInfo(dataJSON);

		// 解析实际数据
		JSONObject contentJSON = dataJSON.optJSONObject("data");
		if (contentJSON == null) {
			return null;
		}
		parsePage(contentJSON);

		return parseContent(contentJSON);
	}

	protected void parseInfo(JSONObject jsonObject) throws Exception {
		// getInt throws when "errno" is absent; a zero errno leaves the error fields as they were.
		int errno = jsonObject.getInt("errno");
		if (errno != 0) {
			this.mErrCode = jsonObject.getInt("errno");
			this.mErrMsg = jsonObject.optString("data", null);
			this.mErrMsg = mErrMsg == null ? "" : mErrMsg;
		}
	}

	/**
	 * 解析分页信息
	 */
	protected void parsePage(JSONObject jsonObject) throws Exception {

		// Reads page, pageCount, total and size, each defaulting to 0 when its key is missing; a
		// missing pageInfo leaves all four fields unchanged.
		JSONObject pageInfo = jsonObject.optJSONObject("pageInfo");
		if (pageInfo != null) {
			/**
			 * 当前请求的页码
			 */
			pageNum = pageInfo.optInt("page", 0);

			/**
			 * 总页数
			 */
			pageCount = pageInfo.optInt("pageCount", 0);

			try {
				recordCount = pageInfo.optInt("total", 0);
				pageSize = pageInfo.optInt("size");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 
	 * @param contentJSON data对应的json数据
	 * @return	解析结果数据
	 * @throws Exception JSON解析出错
	 */
	protected abstract T parseContent(JSONObject contentJSON) throws Exception;
}
