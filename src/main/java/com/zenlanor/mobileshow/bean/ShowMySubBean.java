/*
 * Parses one subscription entry from either of two JSON shapes into public fields. createFromJson
 * reads isLive as a boolean and the room from roomId. createGameLiveFromJson reads isLive as text,
 * takes the room from liveRoomId and fills masterNo from masterId. Both mark an entry live only
 * when it also has a non-empty room id, and both build masterNoWithBrackets only when masterNo is
 * non-empty. Both return null if a required key is missing.
 */
package com.zenlanor.mobileshow.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播对象
 */
public class ShowMySubBean {
    /**
     * Stays an empty string when there is no master number, so it can be shown as is.
     */
    public String masterNoWithBrackets = "";
    public String nickName;
    public boolean isLive;
    public String liveRoomId;
    public String masterId; // id
    public String masterNo; // 号码
    public int masterLevel;
    public String userImg;  // 图像url
    @Override
    public String toString() {
        return "ShowMySubBean" +
                "{nickName='" + nickName + '\'' +
                ", isLive=" + isLive +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", masterId='" + masterId + '\'' +
                ", masterNo='" + masterNo + '\'' +
                ", masterNoWithBrackets='" + masterNoWithBrackets + '\'' +
                ", userImg='" + userImg + '\'' +
                '}';
    }


    /**
     * 字段: "nickname", "isLive", "roomId", "masterId", "masterNo", "masterLevel", "userImg"
     *
     * @param data
     * @return 解析失败时返回null
     */
    public static ShowMySubBean createFromJson(JSONObject data) {
        ShowMySubBean showMySubBean = null;
        try {
            showMySubBean = new ShowMySubBean();
            showMySubBean.nickName = data.getString("nickname");
            showMySubBean.liveRoomId = data.optString("roomId"); //有些是空的
            // Live only if the flag is true and a room id exists; e.g. isLive true with an empty
            // roomId gives false.
            showMySubBean.isLive = data.getBoolean("isLive") && !TextUtils.isEmpty(showMySubBean.liveRoomId);
            showMySubBean.masterId = data.getString("masterId");
            showMySubBean.masterNo = data.optString("masterNo"); //有些是空的
            showMySubBean.masterLevel = data.getInt("masterLevel");
            // For masterNo 123 this gives (123).
            if (!TextUtils.isEmpty(showMySubBean.masterNo))
                showMySubBean.masterNoWithBrackets = "(" + showMySubBean.masterNo + ")";
            showMySubBean.userImg = data.getString("userImg");
        } catch (JSONException e) {
            e.printStackTrace();
            showMySubBean = null;
        }
        return showMySubBean;
    }

    public static ShowMySubBean createGameLiveFromJson(JSONObject data){
        ShowMySubBean showMySubBean = null;
        try {
            showMySubBean = new ShowMySubBean();
            showMySubBean.nickName = data.getString("nickname");
            showMySubBean.liveRoomId = data.optString("liveRoomId"); //有些是空的
            // The flag is compared as trimmed text, so 1 with surrounding spaces still counts as
            // live. A missing key yields an empty string and so false.
            showMySubBean.isLive = "1".equals(data.optString("isLive").trim()) && !TextUtils.isEmpty(showMySubBean.liveRoomId);
            showMySubBean.masterId = data.getString("masterId");
            // In this shape masterNo is filled from the masterId key; masterLevel is not read and
            // stays 0.
            showMySubBean.masterNo = data.optString("masterId"); //有些是空的
            if (!TextUtils.isEmpty(showMySubBean.masterNo))
                showMySubBean.masterNoWithBrackets = "(" + showMySubBean.masterNo + ")";
            showMySubBean.userImg = data.getString("userImg");
        } catch (JSONException e) {
            e.printStackTrace();
            showMySubBean = null;
        }
        return showMySubBean;
    }
}
