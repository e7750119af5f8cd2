/*
 * Parses the obj array of a response into history entries and skips entries whose factory result
 * is null. Empty input or any JSON error returns null, while an empty obj array returns an empty
 * list.
 */
package com.zenlanor.mobileshow.parser;

import android.text.TextUtils;

import com.zenlanor.mobileshow.bean.ShowHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowHistoryListParser {
    public static ArrayList<ShowHistory> parserToData(String content) {

        if (TextUtils.isEmpty(content))
            return null;

        ArrayList<ShowHistory> list = null;
        list = new ArrayList<ShowHistory>();
        try {
            JSONObject json = new JSONObject(content);
            JSONArray array = json.getJSONArray("obj");

            int count = array.length();

            ShowHistory showHistory;
            for (int i = 0; i < count; i++) {
                // getJSONObject throws on an element that is not an object, which discards the
                // whole list rather than just that entry.
                showHistory = ShowHistory.createFromJson(array.getJSONObject(i));
                if (showHistory != null) {
                    list.add(showHistory);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;

    }
}
