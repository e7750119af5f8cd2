/*
 * Parses the response's "data" object into one GameDetailModel; errno handling and the null result
 * for a missing "data" come from SYBaseParser.
 */
package com.telnovel.game.shouyougame.parser;

import com.telnovel.game.shouyougame.bean.GameDetailModel;

import org.json.JSONObject;

/**
 * 游戏详情解析
 *
 */
public class GameDetailParser extends SYBaseParser<GameDetailModel> {

    @Override
    protected GameDetailModel parseContent(JSONObject dataJSON) throws Exception {
        GameDetailModel model = new GameDetailModel();
        model.parse(dataJSON);
        return model;
    }

}
