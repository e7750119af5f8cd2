/*
 * Turns the "list" array inside a paged response's "data" object into MobileGameModel items, in
 * array order; SYBasePageParser has already read errno and the page info from that same object.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.util.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表解析
 */
public class GameListParser extends SYBasePageParser<ArrayList<MobileGameModel>> {

    @Override
    protected ArrayList<MobileGameModel> parseContent(JSONObject dataJSON) throws Exception {
        L.e("dataJSON:  ", dataJSON.toString());
        ArrayList<MobileGameModel> models = new ArrayList<MobileGameModel>();
        // A missing list gives an empty list, not null.
        JSONArray list = dataJSON.optJSONArray("list");
        if (list != null) {
            int len = list.length();
            for (int i = 0; i < len; i++) {
                MobileGameModel model = new MobileGameModel();
                JSONObject item = list.getJSONObject(i);
                model.parse(item);
                models.add(model);
            }
            return models;
        } else {
            return models;
        }
    }
}
