/*
 * Parses news JSON into NewsChannelInfo and NewsDetail objects, using one shared instance from
 * newInstance. The load-more and refresh methods read the same "result" paging fields and
 * "content" array. Refresh also sets up to four qualifying stories aside as top images. The static
 * parseNewsList overloads read a news array from an already parsed JSONObject under a given key,
 * with "news" as the default.
 */
package com.telnovel.game.parse;

import android.text.TextUtils;

import com.telnovel.game.bean.NewsChannelInfo;
import com.telnovel.game.bean.NewsDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsChannelParser {

    /**
     * Only the first 20 items of a refresh response can become top images.
     */
    public static final int topImageMaxLen = 20;
    /**
     * The only instance; the private constructor leaves newInstance as the way to get it.
     */
    public static final NewsChannelParser newslistparser = new NewsChannelParser();;

    private NewsChannelParser() {

    }

    public static NewsChannelParser newInstance() {
        return newslistparser;
    }

    /**
     * 解析加载更多时返回的新闻列表数据
     **/
    public NewsChannelInfo ParserToResultInfoLode(String jsonStr) {
        // Null input returns null. A JSON error instead returns the partly filled info, with
        // whatever paging fields were set before the failure.
        if (jsonStr == null) {
            return null;
        }
        NewsChannelInfo resultInfo = new NewsChannelInfo();
        try {
            JSONObject rootObj = new JSONObject(jsonStr);
            JSONObject resultObj = rootObj.getJSONObject("result");
            resultInfo.setCurPage(resultObj.optString("curPage"));
            resultInfo.setPageSize(resultObj.optString("pageSize"));
            resultInfo.setTotal(resultObj.optString("rowCount"));
            resultInfo.setMore(resultObj.optString("more"));


            // result中的content转化为List<NewsDetail>
            JSONArray newsJsonArray = resultObj.getJSONArray("content");
            ArrayList<NewsDetail> datas = new ArrayList<NewsDetail>();

            if (newsJsonArray != null) {
                int arrayLen = newsJsonArray.length();

                JSONObject newsObj = null;
                NewsDetail news = null;
                for (int i = 0; i < arrayLen; i++) {
                    newsObj = newsJsonArray.optJSONObject(i);
                    // Every element is added, including null ones or whatever newsCreateFromJSON
                    // returns for them.
                    news = NewsDetail.newsCreateFromJSON(newsObj);
                    datas.add(news);
                }
            }
            // 将所有的数据存入datas中
            resultInfo.setDatas(datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * 这是获取页面基础newsresultInfo方法（下拉刷新）
     */
    public NewsChannelInfo ParserToResultInfoRefresh(String jsonStr) {
        // The info is created before the null check, but null input still returns null.
        NewsChannelInfo resultInfo = new NewsChannelInfo();

        if (jsonStr == null) {
            return null;
        } else {
            try {
                JSONObject rootObj = new JSONObject(jsonStr);
                JSONObject resultObj = rootObj.getJSONObject("result");
                resultInfo.setCurPage(resultObj.optString("curPage"));
                resultInfo.setPageSize(resultObj.optString("pageSize"));
                resultInfo.setTotal(resultObj.optString("rowCount"));
                resultInfo.setMore(resultObj.optString("more"));
                // result中的content转化为List<NewsDetail>
                JSONArray newsJsonArray = resultObj.getJSONArray("content");
                ArrayList<NewsDetail> datas = new ArrayList<NewsDetail>();
                ArrayList<NewsDetail> topimages = new ArrayList<NewsDetail>();
                if (newsJsonArray != null) {
                    int arrayLen = newsJsonArray.length();
                    JSONObject newsObj = null;
                    NewsDetail news = null;
                    for (int i = 0; i < arrayLen; i++) {
                        newsObj = newsJsonArray.optJSONObject(i);
                        news = NewsDetail.newsCreateFromJSON(newsObj);
                        // 前二十条数据中，没有专题地址且有大图的作为头图，最多四条
                        if (i < topImageMaxLen && topimages.size() < 4
                                && TextUtils.isEmpty(news.getTopicUrl())
                                && !TextUtils.isEmpty(news.getBigPicUrl())) {
                            topimages.add(news);
                        } else {
                            datas.add(news);
                        }
                    }
                }

                // Each story lands in exactly one of the two lists, never both.
                resultInfo.setDatas(datas);
                resultInfo.setTopImages(topimages);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultInfo;
    }

    /**
     * 这是获取新闻详情页面数据
     */
    public NewsDetail parserToNewsDetailResult(String result) {
        NewsDetail newsDetail = null;
        if (result == null) {
            return null; // 直接返回失败
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "result" object passes null to newsCreateFromJSON; what comes back depends
            // on that method.
            newsDetail = NewsDetail.newsCreateFromJSON(jsonObject.optJSONObject("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsDetail;
    }

    /**
     * 解析出 最新新闻列表
     */
    public static ArrayList<NewsDetail> parseNewsList(JSONObject json) {
        ArrayList<NewsDetail> result = null;
        try {
            // Any exception makes this overload return null, while the keyed overload returns an
            // empty list when the key is absent.
            result = parseNewsList("news", json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Exceptions pass to the caller. A missing or non-array key gives an empty list, and every
     * element is added, including nulls.
     */
    public static ArrayList<NewsDetail> parseNewsList(String key, JSONObject json) throws Exception {
        ArrayList<NewsDetail> result = new ArrayList<NewsDetail>();

        JSONArray newsArray = json.optJSONArray(key);

        if (newsArray != null) {
            NewsDetail news = null;
            JSONObject newsObj = null;

            for (int i = 0; i < newsArray.length(); i++) {
                newsObj = newsArray.optJSONObject(i);
                news = NewsDetail.newsCreateFromJSON(newsObj);

                result.add(news);
            }
        }
        return result;
    }
}
