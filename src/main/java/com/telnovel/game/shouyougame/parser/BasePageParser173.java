/*
 * Base for paged responses whose payload sits under "result": page fields come from
 * result.pageInfo, and the "content" array goes to the subclass's parseContent. The result is null
 * when "result" or "content" is missing.
 */
package com.telnovel.game.shouyougame.parser;

import com.zenlanor.fz.syframework.parser.BasePageParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 有分页的解析器
 * @param <T>
 */
public abstract class BasePageParser173<T> extends BasePageParser<T>{
    
    /**
     * @param dataJSON 判断内容是否为空,不为空返回解析内容结果,否则返回为null
     */
    @Override
    protected T parseData(JSONObject dataJSON) throws Exception {
        T t = null;
        JSONObject resultJSON = dataJSON.optJSONObject("result");
        if (resultJSON != null) {
            // Page fields are read before content is checked, so they are updated even when
            // "content" is absent.
            parsePage(resultJSON);
            JSONArray contentJSONArray = resultJSON.optJSONArray("content");
            if (contentJSONArray != null) {
                t = parseContent(contentJSONArray);
            }
        }
        return t;
    }
    
    /**
     * Reads pageSize, rowCount as the record count and curPage; a missing pageInfo leaves the
     * inherited page fields unchanged.
     */
    protected void parsePage(JSONObject jsonObject) throws Exception {
        JSONObject pageInfo = jsonObject.optJSONObject("pageInfo");
        if (pageInfo != null) {
            pageSize = pageInfo.optInt("pageSize", 0);
            recordCount = pageInfo.optInt("rowCount", 0);
            try {
                pageNum = pageInfo.optInt("curPage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * @param datdaJSONArray content对应的json数据
     * @return  解析结果数据
     * @throws Exception
     */
    protected abstract T parseContent(JSONArray datdaJSONArray) throws Exception;

}
