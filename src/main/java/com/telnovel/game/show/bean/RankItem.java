/*
 * Parses one ranking entry from JSON (an amount, a user ID and a nickname), and toString formats
 * it.
 */
package com.telnovel.game.show.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RankItem {

    public int amount;
    public long masterId;
    public String nickName;

    public static RankItem createFromJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        // All three keys are required. If any one is missing, the stack trace is printed and the
        // method returns null rather than a partial item.
        try {
            RankItem rankItem = new RankItem();
            rankItem.amount = obj.getInt("amount");
            rankItem.masterId = obj.getLong("masterId");
            rankItem.nickName = obj.getString("nickName");
            return rankItem;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    public String toString() {
        return "RankItem{"
            + "amount=" + amount
            + ", masterId=" + masterId
            + ", nickName='" + nickName + '\'' + '}';
    }
}
