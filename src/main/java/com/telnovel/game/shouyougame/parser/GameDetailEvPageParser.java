/*
 * Turns the paged "result.content" array into NewsDetail items, one per element, through
 * NewsDetail.newsCreateFromJSON; the page fields and null handling come from BasePageParser173.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.util.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻列表解析
 *
 */
public class GameDetailEvPageParser extends BasePageParser173<ArrayList<NewsDetail>> {

    @Override
    protected ArrayList<NewsDetail> parseContent(JSONArray dataJSONArray) throws Exception {
        L.e("dataJSONArray:  ", dataJSONArray.toString());
        ArrayList<NewsDetail> newsEvList = new ArrayList<NewsDetail>();
        // BasePageParser173 calls this only with a non-null array, so an empty content array gives
        // an empty list.
        if (dataJSONArray != null) {
            int len = dataJSONArray.length();
            for (int i = 0; i < len; i++) {
                NewsDetail newsDetail = new NewsDetail();
                JSONObject item = dataJSONArray.getJSONObject(i);
                newsDetail = NewsDetail.newsCreateFromJSON(item);
                newsEvList.add(newsDetail);
            }
            return newsEvList;
        } else {
            return newsEvList;
        }
    }
}
