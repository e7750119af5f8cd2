/*
 * Holds a room honor ranking: "ct" is unescaped and parsed as a JSON array, and each element
 * becomes a RankItem kept in array order.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.RankItem;
import com.telnovel.game.show.chat.ChatTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间荣誉榜
 */
public class RankMessage extends RoomMessage {

    /**
     * Filled in the same order as the array, so index 0 is the first element sent.
     */
    public ArrayList<RankItem> rankItemArrayList;

    public RankMessage() {
        super();
        mMsgType = MESSAGE_TYPE.RNAK;
    }

    public static RankMessage createFromJsonObject(JSONObject joTotal) {
        if (joTotal == null) {
            return null;
        }
        // Any JSONException, from a missing "ct", an unparsable array or an element that is not an
        // object, drops the items already built and returns null.
        RankMessage msg = null;
        try {
            msg = new RankMessage();
            String ct = joTotal.getString("ct");
            if (ct != null) {
                JSONArray jaRankList = new JSONArray(ChatTools.unescape(ct));
                msg.rankItemArrayList = new ArrayList<RankItem>();
                int len = jaRankList.length();
                // An empty array yields an empty list, not null.
                for (int k = 0; k < len; k++) {
                    RankItem rankItem = RankItem.createFromJsonObject(jaRankList.getJSONObject(k));
                    msg.rankItemArrayList.add(rankItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            msg = null;
        }
        return msg;
    }

    @Override
    public String toString() {
        return rankItemArrayList.toString();
    }


}
