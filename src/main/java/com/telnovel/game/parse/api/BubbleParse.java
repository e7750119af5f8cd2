/*
 * The constructor parses a bubble response into Strategy objects, read back through getStrategys.
 * Each one holds only an id, bts, a bubble count and a list of Bubble beans. Each Bubble is built
 * with its parent strategy's id, which links it to that strategy. Malformed JSON or an entry that
 * is not an object throws JSONException out of the constructor.
 */
package com.telnovel.game.parse.api;

import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略更新气泡：{"result":[{"id","bts","bubbleCount","bubbles":[{"menuId","pMenuId","bCount"}]}]}
 */
public class BubbleParse {

    /**
     * Never null after construction, and empty when result is missing.
     */
    private List<Strategy> strategys;

    public BubbleParse(String json) throws JSONException {
        JSONArray array = new JSONObject(json).optJSONArray("result");
        strategys = new ArrayList<Strategy>();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Strategy strategy = new Strategy();
            strategy.setSid(obj.optString("id"));
            strategy.setBts(obj.optString("bts"));
            // The count stays a string and is "0" when absent.
            strategy.setBubbleCount(obj.optString("bubbleCount", "0"));
            ArrayList<Bubble> bubbles = new ArrayList<Bubble>();
            JSONArray jBubbles = obj.optJSONArray("bubbles");
            if (jBubbles != null) {
                for (int j = 0; j < jBubbles.length(); j++) {
                    // Passes the sid set above, so it must be assigned before this loop runs.
                    bubbles.add(Bubble.createFromJSON(strategy.getSid(), jBubbles.getJSONObject(j)));
                }
            }
            strategy.setBubbleList(bubbles);
            strategys.add(strategy);
        }
    }

    public List<Strategy> getStrategys() {
        return strategys;
    }
}
