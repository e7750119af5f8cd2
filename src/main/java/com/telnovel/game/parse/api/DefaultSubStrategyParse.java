/*
 * The constructor parses the result array into Strategy beans and catches every exception, so
 * building the object never fails.
 */
package com.telnovel.game.parse.api;

import com.telnovel.game.bean.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道默认订阅的攻略：{"result":[strategy, ...]}；无法解析时攻略列表为空
 */
public class DefaultSubStrategyParse {

    /**
     * Created up front, so it is never null. A failure partway through the array keeps the
     * strategies parsed before it.
     */
    private List<Strategy> strategys = new ArrayList<Strategy>();

    public DefaultSubStrategyParse(String json) {
        try {
            JSONArray array = new JSONObject(json).optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    strategys.add(Strategy.createFromJSON(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Strategy> getStrategys() {
        return strategys;
    }
}
