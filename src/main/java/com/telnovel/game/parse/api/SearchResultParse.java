package com.telnovel.game.parse.api;

import com.telnovel.game.bean.NewsDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultParse {

    private static final SearchResultParse parser = new SearchResultParse();

    private SearchResultParse() {
    }

    public static SearchResultParse newInstance() {
        return parser;
    }

    /**
     * 新闻搜索结果：{"result":{"count":..,"content":[news, ...]}}；无法解析时返回 null
     */
    public SearchResultNewsListInfo SearchResultNewsParse(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            JSONObject result = new JSONObject(jsonStr).getJSONObject("result");
            SearchResultNewsListInfo info = new SearchResultNewsListInfo();
            info.setCount(result.optInt("count"));
            ArrayList<NewsDetail> list = new ArrayList<NewsDetail>();
            JSONArray array = result.optJSONArray("content");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(NewsDetail.newsCreateFromJSON(array.getJSONObject(i)));
                }
            }
            info.setResultList(list);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
