/*
 * Announces that a user switched the room's public chat on or off, read from the flag and userName
 * keys of the unescaped "ct" object.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启关闭公聊
 */
public class OpenOrClosePublicChatMessage extends RoomMessage {
    public int flag;
    public String userName;

    public OpenOrClosePublicChatMessage() {
        super();
        mMsgType = MESSAGE_TYPE.OPEN_OR_CLOSE_PUBLIC_CHAT;
    }

    public static OpenOrClosePublicChatMessage createFromJsonObject(JSONObject joTotal) {
        // Stays null unless "ct" parses, so a parse failure returns null rather than an empty
        // message.
        OpenOrClosePublicChatMessage msg = null;
        try {
            String ct = joTotal.optString("ct");
            JSONObject jo = new JSONObject(ChatTools.unescape(ct));
            if (jo != null) {
                msg = new OpenOrClosePublicChatMessage();
                msg.flag = jo.optInt("flag");
                msg.userName = jo.optString("userName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msg;
    }

    @Override
    public String toString() {
        // Only flag 1 reads as opened; 0, a missing flag or any other value prints as closed.
        return timestamp + " " + userName + (flag == 1 ? "开启了房间公聊" : "关闭了房间公聊");
    }
}
