/*
 * Parses the result array of the news-platform response into NewsPlatformInfo beans, one per entry
 * including its channels.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.NewsPlatformInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻平台及其频道：{"result":[{"id","name","typeId","channels":[...]}, ...]}
 */
public class NewsPlatformListParser {

    /** 无法解析时返回 null */
    public static ArrayList<NewsPlatformInfo> parseToSectionList(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            // Unlike most of the list parsers, a missing result array throws here, so the caller
            // gets null instead of an empty list and can tell bad data from an empty reply.
            JSONArray array = new JSONObject(jsonStr).getJSONArray("result");
            ArrayList<NewsPlatformInfo> list = new ArrayList<NewsPlatformInfo>();
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not an object also discards the whole list.
                list.add(NewsPlatformInfo.createFromJSON(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
