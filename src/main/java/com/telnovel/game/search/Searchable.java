package com.telnovel.game.search;

/**
 * 搜索结果页中按关键字搜索的页面
 */
public interface Searchable {

    void onSearch(String keyword);
}
