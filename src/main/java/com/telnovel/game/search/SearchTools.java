package com.telnovel.game.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：以逗号连接保存，最新的在前，去重，最多保留 MAX_HISTORY 条
 */
public class SearchTools {

    public static final int MAX_HISTORY = 10;

    /**
     * @return 把 word 加到最前后的历史
     */
    public static String refreshHistory(String history, String word) {
        if (TextUtils.isEmpty(word)) {
            return history == null ? "" : history;
        }
        List<String> words = new ArrayList<String>();
        words.add(word);
        if (!TextUtils.isEmpty(history)) {
            for (String w : history.split(",")) {
                if (!TextUtils.isEmpty(w) && !w.equals(word) && words.size() < MAX_HISTORY) {
                    words.add(w);
                }
            }
        }
        return TextUtils.join(",", words);
    }
}
