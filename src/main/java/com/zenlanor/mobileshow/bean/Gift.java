/*
 * Parses a gift event from JSON into public fields and formats it as a short Chinese summary line.
 * createFromJsonObject fills every field with lenient opt lookups, so missing or mistyped keys
 * become empty strings or zeros instead of failing.
 */
package com.zenlanor.mobileshow.bean;

import org.json.JSONObject;

public class Gift
{
    public int giftCount;
    public long userId;
    public String giftName;
    public long toUserId;
    public String userName;
    public String toUserName;
    public String giftPrice;
    public String giftIcon;
    public String gifIos;
    public String gifAndroid;
    public long giftId;
    public int giftType;
    public int giftGroup;
    public int showFlash;
    public String giftPath;
    public String giftLocation;
    public int giftStyle;

    public int fanLevel;
    public int agent;
    public int vipType;
    public int userType;
    /**
     * Example: userName "A", toUserName "B", giftCount 3 and giftName "Rose" yield "A 送 B 3个Rose".
     */
    public String toString() {
        return userName + " 送 "+ toUserName + " " + giftCount + "个" + giftName;
    }

    /**
     * Returns null only for a null object. Several JSON keys differ from the field names, such as
     * mGiftType, mGiftIcon, mGifIos, mGifAndroid, userAgent, userVipType and userFanLevel.
     */
    public static Gift createFromJsonObject(JSONObject jo) {
        if (jo == null) {
            return null;
        } else {
            Gift gift = new Gift();
            gift.giftPath = jo.optString("giftPath");
            gift.giftStyle = jo.optInt("giftStyle");
            gift.giftGroup = jo.optInt("giftGroup");
            gift.giftType = jo.optInt("mGiftType");
            gift.giftLocation = jo.optString("giftLocation");
            gift.giftIcon = jo.optString("mGiftIcon");
            gift.toUserName = jo.optString("toUserName");
            gift.toUserId = jo.optLong("toUserId");
            gift.giftCount = jo.optInt("giftCount");
            gift.userId = jo.optLong("userId");
            gift.giftName = jo.optString("giftName");
            gift.userName = jo.optString("userName");
            gift.giftId = jo.optLong("giftId");
            gift.giftPrice = jo.optString("giftPrice");
            gift.gifIos = jo.optString("mGifIos");
            gift.gifAndroid = jo.optString("mGifAndroid");
            gift.showFlash = jo.optInt("showFlash");
            gift.agent = jo.optInt("userAgent");
            // Prefers the userType key; when it is absent or not numeric, the value under usetType
            // is used, which itself defaults to 0.
            gift.userType = jo.optInt("userType", jo.optInt("usetType"));
            gift.vipType = jo.optInt("userVipType");
            gift.fanLevel = jo.optInt("userFanLevel");
            return gift;
        }
    }
}
