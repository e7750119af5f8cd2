/*
 * Holds a user's profile fields as the server names them and builds them from one JSON object
 * without throwing on missing keys.
 */
package com.telnovel.game.show.bean;

import org.json.JSONObject;

/**
 * User Bean
 * 
 * 
 */
public class User {
    //按照服务器返回数据
    public String medal;
    /**
     * Integer fields stay 0 when the key is absent or its value is not numeric.
     */
    public int hidden;
    public int masterLevel;
    public int fanLevel;
    public int richLevel;
    public String sortNum;
    public int userType;

    public String masterId;
    public String masterNick;
    public String masterNo;
    public int vipType;
    public int nextMasterLevel;
    public int nextFanLevel;
    public String icon;
    public int privateChat;
    public int role;
    public int channelMaster;
    public long voTime;
    public int isClient;
    public int isNew;
    public String ip;
    public int agent;
    public int roomRole;
    
    /**
     * Null input gives null. Every read is an opt call, so a missing key yields "" for strings, 0
     * for ints and 0 for voTime. The result is never null for a non-null input.
     */
    public static User createFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        
        User user = new User();
        
        user.medal = jsonObject.optString("medal");
        user.hidden = jsonObject.optInt("hidden");
        user.masterLevel = jsonObject.optInt("masterLevel");
        user.fanLevel = jsonObject.optInt("fanLevel");
        user.richLevel = jsonObject.optInt("richLevel");
        user.sortNum = jsonObject.optString("sortNum");
        user.userType = jsonObject.optInt("userType");
        user.masterId = jsonObject.optString("masterId");
        user.masterNick = jsonObject.optString("masterNick");
        user.masterNo = jsonObject.optString("masterNo");
        user.vipType = jsonObject.optInt("vipType");
        user.nextMasterLevel = jsonObject.optInt("nextMasterLevel");
        user.nextFanLevel = jsonObject.optInt("nextFanLevel");
        user.icon = jsonObject.optString("icon");
        user.privateChat = jsonObject.optInt("privateChat");
        user.role = jsonObject.optInt("role");
        user.channelMaster = jsonObject.optInt("channelMaster");
        user.voTime = jsonObject.optLong("voTime");
        user.isClient = jsonObject.optInt("isClient");
        user.isNew = jsonObject.optInt("isNew");
        user.ip = jsonObject.optString("ip");
        user.agent = jsonObject.optInt("agent");
        user.roomRole = jsonObject.optInt("roomRole");

        return user;
    }

    @Override
    public String toString() {
        // Shows only masterId and masterNick, so two users with the same pair print the same.
        return "User[" + masterId + "," + masterNick + "]";
    }
}
