/*
 * Turns an "adList" JSON response into lists of Advertising, grouped in a map by each ad's type.
 * Ads outside their effective window at parse time are dropped. Afterwards the type-5 list is
 * sorted by turn and the type-4 list by position.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Advertising;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingListParser {

    /**
     * 将Json解析为按类型区分的Advertising list
     * 
     * @param jsonStr
     * @return
     */
    public static HashMap<Integer, ArrayList<Advertising>> parseToAdvertisingList(String jsonStr) {
        // A null string returns null. A response with no "adList" array returns an empty map
        // instead.
        if (jsonStr == null) {
            return null;
        }

        HashMap<Integer, ArrayList<Advertising>> typedAdList = new HashMap<Integer, ArrayList<Advertising>>();
        try {
            JSONObject rootObj = new JSONObject(jsonStr);
            JSONArray adJsonArray = rootObj.optJSONArray("adList");
            if (adJsonArray != null) {
                ArrayList<Advertising> curAdvList = null;
                Advertising curAdvObj = null;
                JSONObject adJsonObj = null;

                // The clock is read once, so every ad is judged against the same moment.
                long nowTime = System.currentTimeMillis();
                int resLen = adJsonArray.length();
                int type;
                for (int i = 0; i < resLen; i++) {
                    adJsonObj = adJsonArray.optJSONObject(i);
                    curAdvObj = Advertising.createFromJSON(adJsonObj);

                    // 生效时间校验
                    if (curAdvObj.effDate > nowTime || curAdvObj.expDate < nowTime) {
                        continue;
                    }

                    // 通过类型区分开
                    type = curAdvObj.type;
                    curAdvList = typedAdList.get(type);
                    // The list for a type is created the first time that type appears, so the map
                    // never holds an empty list.
                    if (curAdvList == null) {
                        curAdvList = new ArrayList<Advertising>();
                        typedAdList.put(type, curAdvList);
                    }

                    // 加入内存广告列表中
                    curAdvList.add(curAdvObj);
                }
            }

            // 对图集广告(类型5)以及ItemList广告(类型4)进行升序排列
            sortGalleryAdList(typedAdList.get(5));
            // If the JSON fails partway through, the map still holds the ads added before the
            // failure, and those lists are sorted as well.
            sortItemAdList(typedAdList.get(4));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return typedAdList;
    }

    /**
     * 对图集广告按照turn属性进行升序排列
     */
    private static void sortGalleryAdList(ArrayList<Advertising> advList) {

        // Lists that are null or have fewer than two items need no sorting and are left as they
        // are.
        if (advList != null && advList.size() > 1) {
            Collections.sort(advList, new Comparator<Advertising>() {

                @Override
                public int compare(Advertising lhs, Advertising rhs) {
                    // Ascending by turn: with turns 3 and 1 the result is 2, so the ad with turn 1
                    // comes first.
                    return lhs.turn - rhs.turn;
                }
            });
        }
    }

    /**
     * 对ItemList广告按照关联Item的position属性进行升序排列
     */
    private static void sortItemAdList(ArrayList<Advertising> advList) {
        if (advList != null && advList.size() > 1) {
            Collections.sort(advList, new Comparator<Advertising>() {

                @Override
                public int compare(Advertising lhs, Advertising rhs) {
                    // Ascending by position, following the same rule as the turn comparator.
                    return lhs.position- rhs.position;
                }
            });
        }
    }
}
