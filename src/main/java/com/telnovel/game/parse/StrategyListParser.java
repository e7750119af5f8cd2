/*
 * Static helper that maps a named array of a JSONObject to Strategy beans and catches any
 * exception, so callers always get a list.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds Strategy lists from a named array of a JSON object.
 */
public class StrategyListParser {

    /**
     * A missing key gives an empty list. A failing entry stops the loop and the entries before it
     * are kept.
     */
    public static List<Strategy> parseStrategyList(JSONObject json, String key) {
        List<Strategy> strategys = new ArrayList<Strategy>();
        try {
            // A null json throws inside the try and so gives an empty list.
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object. The null check
                    // drops any null that createFromJSON returns, so such entries are skipped and
                    // the loop goes on.
                    Strategy bean = Strategy.createFromJSON(array.optJSONObject(i));
                    if (bean != null) {
                        strategys.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strategys;
    }
}
