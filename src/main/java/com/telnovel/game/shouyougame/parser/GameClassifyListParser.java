/*
 * Turns the "list" array inside the response's "data" object into GameClassifyModel items, one per
 * element, in array order.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.GameClassifyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏分类列表解析
 */
public class GameClassifyListParser extends SYBaseParser<ArrayList<GameClassifyModel>> {
        
    @Override
    protected ArrayList<GameClassifyModel> parseContent(JSONObject dataJSON) throws Exception {
        ArrayList<GameClassifyModel> models = new ArrayList<GameClassifyModel>();
        // A missing list yields an empty list; a null result comes only from the base parser, when
        // "data" itself is missing.
        JSONArray list = dataJSON.optJSONArray("list");
        if (list != null) {
            int len = list.length();
            for (int i = 0; i < len; i++) {
            	GameClassifyModel model = new GameClassifyModel();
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
