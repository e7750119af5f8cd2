/*
 * Turns a response into subscription beans built by the game-live factory. Only the dataList of
 * the first element of the obj array is read. Empty input, an empty dataList or any missing key
 * gives null rather than an empty list, and entries the factory returns as null are dropped.
 */
package com.zenlanor.mobileshow.parser;

import android.text.TextUtils;

import com.zenlanor.mobileshow.bean.ShowMySubBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameLiveMySubListParser {

    public static ArrayList<ShowMySubBean> parseToData(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ArrayList<ShowMySubBean> list;
        try {
            JSONObject json = new JSONObject(content);
            JSONArray listArray = json.getJSONArray("obj");
            // An empty obj array throws here, and the method then returns null.
            JSONObject obj = listArray.getJSONObject(0);
            JSONArray dataList = obj.getJSONArray("dataList");
            if (dataList.length() == 0) {
                return null;
            }
            list = new ArrayList<ShowMySubBean>();
            int count = dataList.length();
            ShowMySubBean bean;
            for (int i = 0; i < count; i++) {
                bean = ShowMySubBean.createGameLiveFromJson(dataList.getJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }
}
