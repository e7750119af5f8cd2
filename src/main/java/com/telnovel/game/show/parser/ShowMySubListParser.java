/*
 * Parses the followed-anchor response into ShowMySubBean items through createFromJson, reading the
 * "dataList" array under the first element of "obj". Empty input, an empty dataList and any JSON
 * error all return null. Otherwise the list holds only the non-null items.
 */
package com.telnovel.game.show.parser;

import android.text.TextUtils;

import com.telnovel.game.show.bean.ShowMySubBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注主播 数据解析
 */
public class ShowMySubListParser {

    /**
     * 解析
     */
    public static ArrayList<ShowMySubBean> parseToData(String data) {
        ArrayList<ShowMySubBean> plankList = null;
        if (TextUtils.isEmpty(data)) {
            return plankList;
        } else {
            try {
                // [1]获取到json数组
                JSONObject rootObject = new JSONObject(data);
                // The data sits under element 0 of the "obj" array; a missing or empty "obj"
                // throws, and the method returns null.
                JSONArray objArray = rootObject.getJSONArray("obj").
                        getJSONObject(0).getJSONArray("dataList");

                // 如果长度为 0
                if (objArray.length() == 0) {
                    // plankList is still null at this point, so an empty dataList returns null.
                    return plankList;
                } else {
                    // [2]获取列表数据
                    plankList = new ArrayList<>();
                    int arrayLength = objArray.length();
                    for (int i = 0; i < arrayLength; i++) {
                        // Null results from the factory are skipped, so the list can be shorter
                        // than dataList.
                        ShowMySubBean planktonItem = ShowMySubBean.createFromJson(objArray.getJSONObject(i));
                        if (planktonItem != null) {
                            plankList.add(planktonItem);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return plankList;
        }
    }
}
