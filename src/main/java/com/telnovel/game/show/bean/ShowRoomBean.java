/*
 * Holds one room's details, built by one of two factories that read two different JSON shapes.
 * Each factory returns null when a required key is missing or has the wrong type.
 */
package com.telnovel.game.show.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秀场房间信息实体类
 *
 */
public class ShowRoomBean {
    public String roomId;
    public String roomName;
    public String nickName;
    public String masterNo;
    /**
     * Read with getInt, so a value that cannot be read as a number makes the factory return null.
     */
    public int userCount;
    public String picUrl;
    public String anchorPersonIconUrl;
    public boolean isLiving;
    @Override
    public String toString() {
        return "ShowRoomBean{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", masterNo='" + masterNo + '\'' +
                ", userCount=" + userCount +
                ", picUrl='" + picUrl + '\'' +
                ", anchorPersonIconUrl='" + anchorPersonIconUrl + '\'' +
                ", isLiving=" + isLiving +
                '}';
    }

    /**
     * Maps cover to picUrl and icon to anchorPersonIconUrl. liveStatus is optional and falls back
     * to false. roomName is not read, so it stays null.
     */
    public static ShowRoomBean createFromJson(JSONObject jsonObject) {
        ShowRoomBean bean = null; // will be return

        try{
            bean = new ShowRoomBean();
            bean.nickName = jsonObject.getString("nickName");
            bean.masterNo = jsonObject.getString("masterNo");
            bean.roomId = jsonObject.getString("roomId");
            bean.anchorPersonIconUrl = jsonObject.getString("icon");
            bean.userCount = jsonObject.getInt("userCount");
            bean.picUrl = jsonObject.getString("cover");
            bean.isLiving = jsonObject.optBoolean("liveStatus");
        }catch (JSONException e){
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }

    /**
     * Live status is an integer here, and isLiving is true only when it is 1. roomId is optional
     * and becomes an empty string when absent. roomName and anchorPersonIconUrl are never set.
     */
    public static ShowRoomBean createFromGameLiveJson(JSONObject jsonObject) {
        ShowRoomBean bean = null; // will be return

        try{
            bean = new ShowRoomBean();
            bean.nickName = jsonObject.getString("nickName");
            bean.userCount = jsonObject.getInt("userCount");
            bean.masterNo = jsonObject.getString("masterNo");
            bean.picUrl = jsonObject.getString("picUrl");
            bean.isLiving = jsonObject.getInt("liveStatus") == 1;
            bean.roomId = jsonObject.optString("roomId");
        }catch (JSONException e){
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }

}
