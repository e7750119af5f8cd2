package com.telnovel.game.parse.api;

import com.telnovel.game.bean.NewsDetail;

import java.util.ArrayList;

/**
 * 新闻搜索结果的一页：总数和新闻列表
 */
public class SearchResultNewsListInfo {

    private int count;

    private ArrayList<NewsDetail> resultList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<NewsDetail> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<NewsDetail> resultList) {
        this.resultList = resultList;
    }
}
