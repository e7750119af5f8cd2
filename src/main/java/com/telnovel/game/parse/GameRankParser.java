/*
 * Stateless parser for game-ranking responses. One method turns a page of ranked games into a
 * GameRankInfo with its row count, the other parses a single game detail. Both return null for
 * null input or unreadable JSON. The single instance is created when the class loads and handed
 * out by newInstance, which never makes another.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.bean.GameRankInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRankParser {

    /**
     * Kept statically. The parser has no fields, so every caller shares it without any setup.
     */
    private static final GameRankParser parser = new GameRankParser();

    private GameRankParser() {
    }

    public static GameRankParser newInstance() {
        return parser;
    }

    /**
     * 一页排行：{"result":{"rowCount":..,"content":[game, ...]}}；无法解析时返回 null
     */
    public GameRankInfo parserToResultInfo(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            JSONObject resultObj = new JSONObject(jsonStr).getJSONObject("result");
            GameRankInfo info = new GameRankInfo();
            // rowCount stays a string, and a missing value becomes "0".
            info.setRowCount(resultObj.optString("rowCount", "0"));
            ArrayList<GameRankDetail> datas = new ArrayList<GameRankDetail>();
            JSONArray array = resultObj.optJSONArray("content");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // An entry that is not an object throws, and the whole page then gives null
                    // rather than a partial list.
                    datas.add(GameRankDetail.createFromJSON(array.getJSONObject(i)));
                }
            }
            info.setDatas(datas);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 游戏详情：{"result":game}；无法解析时返回 null
     */
    public GameRankDetail parserToGameRankDetailResult(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            // A missing result object throws and gives null.
            return GameRankDetail.createFromJSON(new JSONObject(jsonStr).getJSONObject("result"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
