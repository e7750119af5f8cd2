/*
 * Holds one followed user, parsed from either of two JSON shapes, with one factory for each shape.
 * Both factories return null when a required key is missing. Both fill masterNoWithBrackets only
 * when a master number is present.
 */
package com.telnovel.game.show.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秀场我的关注的好友实体类
 *
 */
public class ShowMySubBean {
    public String nickName;
    public boolean isLive;

    public String liveRoomId;

    public String masterId;
    public String masterNo;
    /**
     * Starts empty and stays empty when masterNo is empty. Otherwise it is the number in
     * parentheses: "8012" becomes "(8012)".
     */
    public String masterNoWithBrackets = "";
    public String userImg;

    @Override
    public String toString() {
        return "ShowMySubBean{" +
                "nickName='" + nickName + '\'' +
                ", isLive=" + isLive +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", masterId='" + masterId + '\'' +
                ", masterNo='" + masterNo + '\'' +
                ", masterNoWithBrackets='" + masterNoWithBrackets + '\'' +
                ", userImg='" + userImg + '\'' +
                '}';
    }

    /**
     * Requires nickname (lowercase n), isLive, masterId and userImg; roomId and masterNo are
     * optional. isLive is true only when the flag is true and a non-empty room id came with it.
     */
    public static ShowMySubBean createFromJson(JSONObject jsonObject) {
        ShowMySubBean bean = null; // will be return

        try{
            bean = new ShowMySubBean();
            bean.nickName = jsonObject.getString("nickname");
            bean.liveRoomId = jsonObject.optString("roomId");
            bean.isLive = jsonObject.getBoolean("isLive") && !TextUtils.isEmpty(bean.liveRoomId);
            bean.masterId = jsonObject.getString("masterId");
            bean.masterNo = jsonObject.optString("masterNo");

            if (!TextUtils.isEmpty(bean.masterNo)) {
                bean.masterNoWithBrackets = "(" + bean.masterNo + ")";
            }

            bean.userImg = jsonObject.getString("userImg");
        }catch (JSONException e){
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }

    /**
     * Here isLive is true only for the string "1" after trimming, again with a non-empty room id,
     * and the room id comes from liveRoomId. masterNo is copied from the masterId key, so masterNo
     * and masterId hold the same text.
     */
    public static ShowMySubBean createGameLiveFromJson(JSONObject jsonObject) {
        ShowMySubBean bean = null; // will be return

        try{
            bean = new ShowMySubBean();
            bean.nickName = jsonObject.getString("nickname");
            bean.liveRoomId = jsonObject.optString("liveRoomId");
            bean.isLive = "1".equals(jsonObject.optString("isLive").trim()) && !TextUtils.isEmpty(bean.liveRoomId);
            bean.masterId = jsonObject.getString("masterId");
            bean.masterNo = jsonObject.optString("masterId");

            if (!TextUtils.isEmpty(bean.masterNo)) {
                bean.masterNoWithBrackets = "(" + bean.masterNo + ")";
            }

            bean.userImg = jsonObject.getString("userImg");
        }catch (JSONException e){
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }

}
