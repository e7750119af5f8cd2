/*
 * Carries a room's public-chat setting as the room id and a chatSet integer taken from the
 * unescaped "ct" object.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicChatSetMessage extends RoomMessage {
    public long liveRoomId;
    public int chatSet;

    public PublicChatSetMessage() {
        super();
        mMsgType = MESSAGE_TYPE.PUBLIC_CHAT_SET;
    }

    public static PublicChatSetMessage createFromJsonObject(JSONObject joTotal) {
        // Null input, an unparsable "ct", or a missing or non-numeric liveRoomId or chatSet all
        // give null, so a returned message has both values read.
        if (joTotal == null) {
            return null;
        }
        PublicChatSetMessage msg = null;
        String ct = joTotal.optString("ct");
        try {
            JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
            msg = new PublicChatSetMessage();
            msg.liveRoomId = joCT.getLong("liveRoomId");
            msg.chatSet = joCT.getInt("chatSet");
        } catch (JSONException e) {
            e.printStackTrace();
            msg = null;
        }
        return msg;
    }

    @Override
    public String toString() {
        return timestamp + " 设置直播间是否允许公聊: chatSet=" + chatSet;
    }
}
