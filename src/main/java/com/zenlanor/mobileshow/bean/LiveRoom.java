/*
 * Maps a live room JSON object onto public fields and prints them for debugging. channelId,
 * liveRoomId and name are required, while the numeric settings fall back to 0 when they are absent
 * or not numeric.
 */
package com.zenlanor.mobileshow.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoom
{
    public String channelId;
    public String liveRoomId;
    public String name;
    public int userCount;
    public int isLive;
    public int numLimit;
    public int chatSet;
    public int chatUrl;
    public int isDefEnter;
    public int roomType;
    public int charge;

    @Override
    public String toString() {
        // Lists every field in declaration order and quotes only the three string fields, which
        // makes parsed rooms readable in logs.
        return "LiveRoom{" +
                "channelId='" + channelId + '\'' +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", name='" + name + '\'' +
                ", userCount=" + userCount +
                ", isLive=" + isLive +
                ", numLimit=" + numLimit +
                ", chatSet=" + chatSet +
                ", chatUrl=" + chatUrl +
                ", isDefEnter=" + isDefEnter +
                ", roomType=" + roomType +
                ", charge=" + charge +
                '}';
    }

    public static LiveRoom createFromJsonObject(JSONObject jo) {
        if (jo == null) {
            return null;
        } else {
            // A failed required getString aborts the whole parse: for example, a room object
            // lacking name returns null even if its counts are present.
            try {
                LiveRoom liveRoom = new LiveRoom();
                liveRoom.channelId = jo.getString("channelId");
                liveRoom.liveRoomId = jo.getString("liveRoomId");
                liveRoom.name = jo.getString("name");
                // These optInt reads never throw, so rooms that omit userCount, isLive or the
                // other flags still parse with those fields at 0.
                liveRoom.userCount = jo.optInt("userCount");
                liveRoom.isLive = jo.optInt("isLive");
                liveRoom.numLimit = jo.optInt("numLimit");
                liveRoom.chatSet = jo.optInt("chatSet");
                liveRoom.chatUrl = jo.optInt("chatUrl");
                liveRoom.isDefEnter = jo.optInt("isDefEnter");
                liveRoom.roomType = jo.optInt("roomType");
                liveRoom.charge = jo.optInt("charge");
                return liveRoom;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
