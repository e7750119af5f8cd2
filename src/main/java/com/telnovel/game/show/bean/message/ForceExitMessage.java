/*
 * Records one user forcing another out of the room, built from the userInfo and toUserInfo objects
 * at the top level of the frame.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.User;

import org.json.JSONObject;

/**
 * 强制用户退出房间
 */
public class ForceExitMessage extends RoomMessage {
    public User userInfo;
    public User toUserInfo;

    public ForceExitMessage() {
        super();
        mMsgType = MESSAGE_TYPE.FORCE_EXIT;
    }

    public static ForceExitMessage createFromJsonObject(JSONObject joTotal) {
        // Null input gives null; a missing or non-object userInfo or toUserInfo only leaves that
        // field null, so any non-null frame yields a message.
        if (joTotal == null) {
            return null;
        }
        ForceExitMessage msg = new ForceExitMessage();

        JSONObject joUserInfo = joTotal.optJSONObject("userInfo");
        if (joUserInfo != null) {
            msg.userInfo = User.createFromJsonObject(joUserInfo);
        }
        joUserInfo = joTotal.optJSONObject("toUserInfo");
        if (joUserInfo != null) {
            msg.toUserInfo = User.createFromJsonObject(joUserInfo);
        }

        return msg;
    }

    @Override
    public String toString() {
        return timestamp + " " + masterNick + " 将 " + toMasterNick + " 踢出";
    }
}
