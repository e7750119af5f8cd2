/*
 * Models a 小喇叭 message: the escaped "ct" string inside a packet is restored to JSON holding time,
 * room, channel, sender and text, which toString shows as a "[小喇叭]" line.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：喇叭消息
 */
public class HornMessage extends RoomMessage {
    /**
     * format:
     * {\"time\":...,\"liveRoomId\":...,\"channelId\":...,\"userNick\":...,\"userId\":...,\"msg\":...}
     */
    public String time;
    public String liveRoomId;// 直播房间
    public String channelId;
    public String userNick;
    public String userId;
    public String msg;

    public HornMessage() {
        mMsgType = RoomMessage.MESSAGE_TYPE.HORN;
    }

    @Override
    public String toString() {
        return timestamp + " [小喇叭]" + userNick + "说: " + msg;
    }

    /**
     * All-or-nothing parse. The object is created only after "ct" decodes, and if any of the six
     * keys is missing getString throws, so the method returns null instead of a partly filled
     * message. A null packet also yields null.
     */
    public static HornMessage createFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        HornMessage message = null;
        try {
            String ct = jsonObject.getString("ct");
            // 将json格式字符串还原，并取出对象
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));

            message = new HornMessage();
            message.time = joCT.getString("time");
            message.liveRoomId = joCT.getString("liveRoomId");
            message.channelId = joCT.getString("channelId");
            message.userNick = joCT.getString("userNick");
            message.userId = joCT.getString("userId");
            message.msg = joCT.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
            message = null;
        }

        return message;
    }
}
