/*
 * Holds a horn message: the factory unescapes the "ct" string, parses it as JSON and copies the
 * time, room, channel, sender and text fields, which toString joins into one display line.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小喇叭消息
 */
public class HornMessage extends RoomMessage {

    public String time;
    public String liveRoomId;
    public String channelId;
    public String userNick;
    public String userId;
    public String msg;

    public HornMessage() {
        super();
        this.mMsgType = MESSAGE_TYPE.HORN;
    }

    /**
     * 解析JSON格式的数据，并封装为 HornMessage 对象
     * 
     * @param joTotal 一条数据的JSON封装
     */
    public static HornMessage createFromJsonObject(JSONObject joTotal) {
        if (joTotal == null) {
            return null;
        }
        // Unlike the factories that keep partial data, any missing key makes the whole result
        // null, so a non-null HornMessage has all six fields read.
        HornMessage msg = null;
        try {
            String ct = joTotal.getString("ct");
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            msg = new HornMessage();
            msg.time = joCT.getString("time");
            msg.liveRoomId = joCT.getString("liveRoomId");
            msg.channelId = joCT.getString("channelId");
            msg.userNick = joCT.getString("userNick");
            msg.userId = joCT.getString("userId");
            msg.msg = joCT.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            msg = null;
        }
        return msg;
    }


    @Override
    public String toString() {
        // Example: userNick "A" and msg "hi" print as the timestamp followed by " [小喇叭]A说: hi".
        return timestamp + " " + "[小喇叭]" + userNick + "说: " + msg;
    }
}
