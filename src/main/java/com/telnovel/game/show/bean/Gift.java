/*
 * Parses a gift event from a JSON object into public fields and renders it as a one-line message.
 * createFromJsonObject reads every field with org.json's opt methods, so a missing or mistyped key
 * yields an empty string or 0 instead of failing, and a null input yields null. toString joins the
 * sender, receiver, count and gift name.
 */
package com.telnovel.game.show.bean;

import org.json.JSONObject;

/** 礼物bean */
public class Gift {
    
    public String giftName;
    public String toUserName;
    public String gifAndroid;
    public String giftPrice;
    public String userName;
    public String giftIcon;
    public String giftLocation;
    public String gifIos;
    public int giftType;; //礼物种类
    public int showFlash;  //是否展示礼物的时有flash动画

    public long toUserId;
    public long userId;
    public long giftId;

    public int giftCount;
    public String giftPath;
    public int giftStyle; // 礼物的类型
    
    public int giftGroup; // 礼物所在的组，服务器判断用

    public int userType;
    public int agent;
    public int vipType;
    public int fanLevel;

    public static Gift createFromJsonObject(JSONObject data) {
        if (data == null) {
            return null;
        }
        Gift gift = new Gift();
        gift.giftPath = data.optString("giftPath");
        gift.giftStyle = data.optInt("giftStyle");
        gift.giftGroup = data.optInt("giftGroup");
        // Several JSON keys differ from the field names (mGiftType, mGiftIcon, mGifIos,
        // mGifAndroid, userAgent, userVipType, userFanLevel), so it is the key strings, not the
        // field names, that must match the incoming data.
        gift.giftType = data.optInt("mGiftType");
        gift.giftLocation = data.optString("giftLocation");
        gift.giftIcon = data.optString("mGiftIcon");
        gift.toUserName = data.optString("toUserName");
        gift.toUserId = data.optLong("toUserId");
        gift.giftCount = data.optInt("giftCount");
        gift.userId = data.optLong("userId");
        gift.giftName = data.optString("giftName");
        gift.userName = data.optString("userName");
        gift.giftId = data.optLong("giftId");
        gift.giftPrice = data.optString("giftPrice");
        gift.gifIos = data.optString("mGifIos");
        gift.gifAndroid = data.optString("mGifAndroid");
        gift.showFlash = data.optInt("showFlash");
        gift.agent = data.optInt("userAgent");
        // If "userType" is absent or not numeric, the value under "usetType" is used instead; if
        // neither key is present the result is 0.
        gift.userType = data.optInt("userType", data.optInt("usetType"));
        gift.vipType = data.optInt("userVipType");
        gift.fanLevel = data.optInt("userFanLevel");
        return gift;
    }
    
    @Override
    public String toString() {
        return userName + " 送 " + toUserName + " " + giftCount +  "个" + giftName;
    }
}
