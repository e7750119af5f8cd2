/*
 * Parses a lucky-gift result from JSON, copying the summary fields leniently and then collecting
 * each hitResult entry into a LuckyHit item. The nested array is optional: a failure there leaves
 * luckyHits partly or wholly empty, but the summary fields are still returned.
 */
package com.zenlanor.mobileshow.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyGift
{
    public String giftIcon;
    public String nickName;
    public String masterId;
    public String giftName;
    public int hitGiftCount;
    public int totalReturnGiftCount;
    public int giftPrice;
    public int totalSendGiftCount;
    /**
     * Initialized eagerly so callers can iterate it even when no hits were parsed.
     */
    public ArrayList<LuckyHit> luckyHits = new ArrayList<LuckyHit>();

    public static LuckyGift createFromJsonObject(JSONObject object)
    {
        if (object == null) {
            return null;
        }
        LuckyGift luckyGift = new LuckyGift();
        luckyGift.giftIcon = object.optString("giftIcon");
        luckyGift.nickName = object.optString("nickName");
        // masterId is read from the userId key.
        luckyGift.masterId = object.optString("userId");
        luckyGift.giftPrice = object.optInt("giftPrice");
        luckyGift.hitGiftCount = object.optInt("hitGiftCount");
        luckyGift.totalReturnGiftCount = object.optInt("totalReturnGiftCount");
        luckyGift.totalSendGiftCount = object.optInt("totalSendGiftCount");
        luckyGift.giftName = object.optString("giftName");
        try {
            JSONArray luckyhitArray = object.getJSONArray("hitResult");
            if (luckyhitArray != null) {
                // Entries are parsed in order until one fails. For example, with three entries
                // where the second is not an object, only the first hit is kept.
                for (int i = 0; i < luckyhitArray.length(); i++) {
                    JSONObject luckyObj = luckyhitArray.getJSONObject(i);
                    if (luckyObj != null) {
                        LuckyHit luckyHit = new LuckyHit();
                        luckyHit.count = luckyObj.optInt("count");
                        luckyHit.giftNum = luckyObj.optInt("giftNum");
                        luckyGift.luckyHits.add(luckyHit);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return luckyGift;
    }

    /**
     * One hit entry, with count and giftNum defaulting to 0 when they are missing.
     */
    public static class LuckyHit {
        public int count;
        public int giftNum;
    }
}
