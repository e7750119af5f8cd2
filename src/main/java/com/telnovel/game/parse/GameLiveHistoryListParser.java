/*
 * Parses a live-history response into a list of GameLiveHistory. It reads the "obj" array and
 * keeps each element for which createFromJson returns non-null.
 */
package com.telnovel.game.parse;

import android.text.TextUtils;

import com.telnovel.game.bean.GameLiveHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 直播历史列表的解析类
 */

public class GameLiveHistoryListParser {

    public static ArrayList<GameLiveHistory> parserToData(String result) {

        // Null or empty input returns null rather than an empty list.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        ArrayList<GameLiveHistory> localDatas = new ArrayList<GameLiveHistory>();
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray throws if "obj" is missing, so that case ends in the catch and returns
            // null.
            jsonArray = jsonObject.getJSONArray("obj");

            GameLiveHistory gameData;
            JSONObject jsonObj = null;
            // 对请求成功返回的数据进行解析
            int arrayLen = jsonArray.length();
            for (int i = 0; i < arrayLen; i++) {
                jsonObj = jsonArray.getJSONObject(i);
                gameData = GameLiveHistory.createFromJson(jsonObj);
                if (gameData != null) {
                    localDatas.add(gameData);
                }
            }

            return localDatas;
        } catch (JSONException e) {
            e.printStackTrace();
            // The result is all or nothing: any JSON error discards the items already parsed.
            return null;

        }


    }
}
