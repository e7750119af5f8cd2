/*
 * Turns a gift-list response into one flat list of GiftModel objects, with mobile-game gifts first
 * and PC gifts after, and records paging info through the inherited parsePage. This parse takes a
 * JSONObject the caller has already built, and it never calls parseError, so errno and message are
 * not updated.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.GiftModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表解析器
 * 
 */
public class GiftListParser extends ShouyouListParser {

    @Override
    protected GiftModel createModel() {
        return new GiftModel();
    }

    public ArrayList<GiftModel> parse(JSONObject jobj) {
        JSONObject data = jobj.optJSONObject("data");
        // parsePage accepts a null data object, so a missing "data" leaves the page counters as
        // they were.
        parsePage(data);
        ArrayList<GiftModel> result = null;
        // The guard tests only for "pcGifts"; "shouyouGifts" is read first and is skipped when
        // that key is absent.
        if (null != data && data.has("pcGifts")) {
            result = new ArrayList<GiftModel>();
            try {
                //手游礼包
                JSONArray array = data.optJSONArray("shouyouGifts");
                for (int i = 0; array != null && i < array.length(); i++) {
                    GiftModel docModel = createModel();
                    docModel.parse(array.getJSONObject(i));
                    result.add(docModel);
                }
                //PC礼包
                array = data.getJSONArray("pcGifts");
                for (int i = 0; i < array.length(); i++) {
                    GiftModel docModel = createModel();
                    docModel.parse(array.getJSONObject(i));
                    result.add(docModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
