package com.telnovel.game.parse.api;

import com.telnovel.game.bean.HotWord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热词：{"result":[hotWord, ...]}
 */
public class HotWordParser {

    private List<HotWord> keywords = new ArrayList<HotWord>();

    /**
     * 内容不是 JSON 时没有热词
     */
    public HotWordParser(String json) {
        try {
            JSONArray array = new JSONObject(json).optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    HotWord word = HotWord.createFromJSON(array.optJSONObject(i));
                    if (word != null) {
                        keywords.add(word);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<HotWord> getKeywords() {
        return keywords;
    }
}
