/*
 * Turns the "obj" array of a viewing-history response into ShowHistory items through
 * createFromJson. Empty input and any JSON error return null. An empty "obj" array returns an
 * empty list.
 */
package com.telnovel.game.show.parser;

import android.text.TextUtils;

import com.telnovel.game.show.bean.ShowHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析历史浏览的直播
 */
public class ShowHistoryListParser {

    public static ArrayList<ShowHistory> parserToData(String data) {
        ArrayList<ShowHistory> plankList = null;
        // 如果返回的null
        if (TextUtils.isEmpty(data)) {
            return plankList;
        } else {
            // Created before parsing, so an empty "obj" array returns an empty list here, not
            // null.
            plankList = new ArrayList<>();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ShowHistory showHistory = ShowHistory.createFromJson(object);
                    // Null results from the factory are skipped.
                    if (showHistory != null) {
                        plankList.add(showHistory);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Drops any partial list, so on a JSON error callers get null rather than a
                // shortened list.
                plankList = null;
            }
            return plankList;
        }
    }
}
