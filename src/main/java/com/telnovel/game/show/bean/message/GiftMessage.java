/*
 * Represents a gift sent in the room: sender and receiver come from top-level user objects, and
 * the gift itself from the unescaped "ct" string handed to Gift.createFromJsonObject.
 */
package com.telnovel.game.show.bean.message;

import android.text.TextUtils;

import com.telnovel.game.show.bean.Gift;
import com.telnovel.game.show.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物消息
 */
public class GiftMessage extends RoomMessage {
    public User userInfo;
    public User toUserInfo;
    public Gift gift;



    public GiftMessage() {
        super();
        mMsgType = MESSAGE_TYPE.GIFT;
    }

    public static GiftMessage createFromJsonObject(JSONObject joTotal) {
        GiftMessage msg = new GiftMessage();
        // optJSONObject yields null for a missing key, so User.createFromJsonObject is called with
        // null in that case.
        msg.userInfo = User.createFromJsonObject(joTotal.optJSONObject("userInfo"));
        msg.toUserInfo = User.createFromJsonObject(joTotal.optJSONObject("toUserInfo"));

        String ct = joTotal.optString("ct");
        // An empty or absent "ct" skips parsing and leaves gift null; a parse failure is printed
        // and also leaves gift null, while the message is still returned.
        if (!TextUtils.isEmpty(ct)) {
            try {
                JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
                msg.gift = Gift.createFromJsonObject(joCT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }


    @Override
    public String toString() {
        return timestamp + " " + gift;
    }

}
