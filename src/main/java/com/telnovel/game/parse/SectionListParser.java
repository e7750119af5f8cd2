/*
 * Parses the result array of the album-section response into Section beans. Null input, bad JSON
 * or a missing array gives an empty list.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Section;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集栏目：{"result":[{"sectionId","title"}, ...]}
 */
public class SectionListParser {

    /** 无法解析时返回空列表 */
    public static ArrayList<Section> parseToSectionList(String jsonStr) {
        ArrayList<Section> list = new ArrayList<Section>();
        if (jsonStr == null) {
            return list;
        }
        try {
            JSONArray array = new JSONObject(jsonStr).optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws on an entry that is not an object, and the catch keeps
                    // the sections parsed before it.
                    list.add(Section.createFromJSON(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
