/*
 * Parses a live-room description from JSON, and toString formats every field. createFromJsonObject
 * needs channelId, liveRoomId and name; if any of them is missing it prints the stack trace and
 * returns null. The numeric fields fall back to 0 when absent, and a null input also yields null.
 */
package com.telnovel.game.show.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoom {

    public String channelId;    // 频道号
    public int charge;          // 是否是收费房间，0：不收费，1：收费
    public int chatSet;         // 聊天室设定，0：未开启聊天室，1：自由发言，2：全员禁言
    public int chatUrl;         // 聊天室Url
    public int isDefEnter;      // 是否默认进入
    public int isLive;          // 是否在线（是否正在直播）
    public String liveRoomId;         // 直播房间id
    public String name;         // 直播房间名称
    public int numLimit;        // 直播房间限制总人数
    public int roomType;        // 房间类型
    public int userCount;       // 当前房间的用户数

    public static LiveRoom createFromJsonObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            LiveRoom liveRoom = new LiveRoom();
            // getString throws JSONException for a missing key, and the catch below turns that
            // into a null result. For example, {"channelId":"5","name":"a"} has no liveRoomId, so
            // it returns null.
            liveRoom.channelId = object.getString("channelId");
            liveRoom.liveRoomId = object.getString("liveRoomId");
            liveRoom.name = object.getString("name");
            // optInt gives 0 for a missing or non-numeric value, so a 0 here can mean either an
            // absent key or a real zero. For charge, 0 also means a free room.
            liveRoom.userCount = object.optInt("userCount");
            liveRoom.isLive = object.optInt("isLive");
            liveRoom.numLimit = object.optInt("numLimit");
            liveRoom.chatSet = object.optInt("chatSet");
            liveRoom.chatUrl = object.optInt("chatUrl");
            liveRoom.isDefEnter = object.optInt("isDefEnter");
            liveRoom.roomType = object.optInt("roomType");
            liveRoom.charge = object.optInt("charge");
            return liveRoom;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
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
}
