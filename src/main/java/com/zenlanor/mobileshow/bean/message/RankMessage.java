/*
 * Turns a ranking update into a list. The escaped "ct" string is restored to a JSON array, and
 * each element becomes a RankItem through RankItem.createFromJsonObject, kept in array order;
 * toString prints the list.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.RankItem;
import com.telnovel.game.show.chat.ChatTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：排行榜
 */
public class RankMessage extends RoomMessage {

    public ArrayList<RankItem> rankItemArrayList;

    public RankMessage() {
        mMsgType = MESSAGE_TYPE.RNAK;
    }

    @Override
    public String toString() {
        return rankItemArrayList.toString();
    }

    /**
     * Returns null for a null packet, a missing "ct", text that is not a JSON array, or any
     * element that is not an object, so callers never receive a partly built list. An empty array
     * gives an empty list.
     */
    public static RankMessage createFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        RankMessage message = null;
        try {
            message = new RankMessage();

            String ct = jsonObject.getString("ct");
            if (ct != null) {
                // 将json格式字符串还原，并取出对象
                JSONArray jsonArray = new JSONArray(ChatTools.unescape(ct));
                message.rankItemArrayList = new ArrayList<RankItem>();
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    RankItem rankItem = RankItem.createFromJsonObject(jsonArray.getJSONObject(i));
                    message.rankItemArrayList.add(rankItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = null;
        }

        return message;
    }
}
