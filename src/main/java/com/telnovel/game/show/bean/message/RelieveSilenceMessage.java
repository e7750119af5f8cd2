/*
 * Records one user lifting another's chat ban, with both users taken from the top-level userInfo
 * and toUserInfo objects.
 */
package com.telnovel.game.show.bean.message;

import android.util.Log;

import com.telnovel.game.show.bean.User;

import org.json.JSONObject;

/**
 * 用户解除禁言
 */
public class RelieveSilenceMessage extends RoomMessage {
    public User userInfo;
    public User toUserInfo;

    public RelieveSilenceMessage() {
        super();
        mMsgType = MESSAGE_TYPE.RELIEVE_SILENCE;
    }

    public static RelieveSilenceMessage
            createFromJsonObject(JSONObject joTotal) {
        // Null input gives null; an absent user object leaves that field null rather than failing.
        if (joTotal == null) {
            return null;
        }
        // Logs the raw frame under the tag "relieve_silence" before any parsing.
        Log.i("relieve_silence", joTotal.toString());
        RelieveSilenceMessage msg = new RelieveSilenceMessage();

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
        return timestamp + " " + toMasterNick + "被" + masterNick + "解除禁言";
    }
}
