/*
 * Carries a rename notice for a user: the packet's escaped "ct" string is restored to JSON, its
 * "userId" and "name" keys are copied, and the message is tagged with the CHANGE_NAME type.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @title 修改直播间富文本消息
 */
public class ChangeNameMessage extends RoomMessage {

    public String userId;
    public String name;

    public ChangeNameMessage() {
        mMsgType = MESSAGE_TYPE.CHANGE_NAME;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Returns a message even on failure. A missing "ct" or content that cannot be parsed leaves
     * both fields null, while optString fills an absent key with an empty string.
     */
    public static ChangeNameMessage createFromJsonObject(
            JSONObject jsonObject) {
        ChangeNameMessage message = new ChangeNameMessage();
        try {
            String ct = jsonObject.getString("ct");

            JSONObject joSilence = new JSONObject(ChatTools.unescape(ct));
            if (joSilence != null) {
                message.userId = joSilence.optString("userId");
                message.name = joSilence.optString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }
}
