/*
 * Represents a kick from a room. The operator and the removed user come as "userInfo" and
 * "toUserInfo" objects in the packet itself, not inside "ct". toString uses the inherited
 * masterNick and toMasterNick.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.User;

import org.json.JSONObject;

/**
 * 类描述：房间踢人消息
 */
public class ForceExitMessage extends RoomMessage {
    public User userInfo;
    public User toUserInfo;

    public ForceExitMessage() {
        mMsgType = MESSAGE_TYPE.FORCE_EXIT;
    }

    @Override
    public String toString() {
        return timestamp + " " + masterNick + " 将 " + toMasterNick + " 踢出";
    }

    /**
     * A null packet gives null. A missing or non-object key leaves the matching User field null
     * without calling User.createFromJsonObject.
     */
    public static ForceExitMessage createFromJsonObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ForceExitMessage message = new ForceExitMessage();
        JSONObject joSilence = jsonObject.optJSONObject("userInfo");
        if (joSilence != null) {
            message.userInfo = User.createFromJsonObject(joSilence);
        }
        joSilence = jsonObject.optJSONObject("toUserInfo");
        if (joSilence != null) {
            message.toUserInfo = User.createFromJsonObject(joSilence);
        }

        return message;
    }
}
