/*
 * Decodes a gift event. Sender and receiver come from the packet's "userInfo" and "toUserInfo"
 * objects; the gift details come from the escaped "ct" string, which is unescaped, parsed and
 * handed to Gift.createFromJsonObject.
 */
package com.zenlanor.mobileshow.bean.message;

import android.text.TextUtils;

import com.zenlanor.mobileshow.bean.Gift;
import com.zenlanor.mobileshow.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：礼物消息
 */
public class GiftMessage extends RoomMessage {
    public User userInfo;
    public User toUserInfo;

    // Gift数据
    public Gift gift;

    public GiftMessage() {
        mMsgType = MESSAGE_TYPE.GIFT;
    }

    @Override
    public String toString() {
        return timestamp + " " + gift;
    }

    /**
     * User.createFromJsonObject is called even when a key is absent, with null as its argument. An
     * empty or missing "ct" skips the gift, and bad JSON is only logged, so gift may be null while
     * the users are set.
     */
    public static GiftMessage createFromJsonObject(JSONObject jsonObject) {
        GiftMessage message = new GiftMessage();
        message.userInfo = User.createFromJsonObject(jsonObject.optJSONObject("userInfo"));
        message.toUserInfo = User.createFromJsonObject(jsonObject.optJSONObject("toUserInfo"));
        String ct = jsonObject.optString("ct");
        if (!TextUtils.isEmpty(ct)) {
            try {
                // 将json格式字符串还原，并取出对象
                JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
                message.gift = Gift.createFromJsonObject(joCT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }
}
