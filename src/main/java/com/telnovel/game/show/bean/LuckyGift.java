/*
 * Parses a lucky-gift result from JSON: the gift and anchor details plus a list of hit records,
 * each holding a count and a gift number. Top-level fields use opt reads and default to "" or 0.
 * The hit list is filled from the "hitResult" array, and a problem with that array never stops the
 * gift from being returned.
 */
package com.telnovel.game.show.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 幸运礼物实体类 */
public class LuckyGift {

    public String giftIcon;
    public String nickName;
    public String masterId;          // 主播ID
    public int giftPrice;
    
    /**
     * Created with the object, so luckyHits is never null even when no hits are parsed.
     */
    public ArrayList<LuckyHit> luckyHits = new ArrayList<>();
    public int hitGiftCount;
    public int totalReturnGiftCount;
    public int totalSendGiftCount;
    public String giftName;
    
    public static LuckyGift createFromJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        LuckyGift gift = new LuckyGift();
        gift.giftIcon = obj.optString("giftIcon");
        gift.nickName = obj.optString("nickName");
        // The anchor ID is read from the "userId" key, not from a "masterId" key.
        gift.masterId = obj.optString("userId");
        gift.giftPrice = obj.optInt("giftPrice");
        gift.hitGiftCount = obj.optInt("hitGiftCount");
        gift.totalReturnGiftCount = obj.optInt("totalReturnGiftCount");
        gift.totalSendGiftCount = obj.optInt("totalSendGiftCount");
        gift.giftName = obj.optString("giftName");
        // If "hitResult" is missing or is not an array, the exception is printed and the gift is
        // still returned with an empty hit list.
        try {
            JSONArray luckyhitArray = obj.getJSONArray("hitResult");
            if (luckyhitArray != null){
                for (int i = 0;i<luckyhitArray.length();i++){
                    // An element that is not an object throws and ends the loop, but hits added
                    // before it stay. For example, [{"count":1},"x",{"count":2}] keeps only the
                    // first hit.
                    JSONObject luckyObj = luckyhitArray.getJSONObject(i);
                    if (luckyObj != null){
                        LuckyHit luckyHit = new LuckyHit();
                        luckyHit.count = luckyObj.optInt("count");
                        luckyHit.giftNum = luckyObj.optInt("giftNum");
                        gift.luckyHits.add(luckyHit);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return gift;
    }
    
    public static class LuckyHit{
        public int count;
        public int giftNum;
    }
}
