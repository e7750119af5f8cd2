/*
 * The constructor parses a result array into full Strategy beans and lets any JSONException reach
 * the caller.
 */
package com.telnovel.game.parse.api;

import com.telnovel.game.bean.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅频道转成的攻略：{"result":[strategy, ...]}；没有 result 时攻略列表为 null
 */
public class ChannelToStrategyParser {

    /**
     * Stays null when result is missing, unlike DefaultSubStrategyParse, so callers must check it
     * and can tell a missing array from an empty one.
     */
    private List<Strategy> strategys;

    public ChannelToStrategyParser(String json) throws JSONException {
        JSONArray array = new JSONObject(json).optJSONArray("result");
        if (array != null) {
            strategys = new ArrayList<Strategy>();
            for (int i = 0; i < array.length(); i++) {
                strategys.add(Strategy.createFromJSON(array.getJSONObject(i)));
            }
        }
    }

    public List<Strategy> getStrategys() {
        return strategys;
    }
}
