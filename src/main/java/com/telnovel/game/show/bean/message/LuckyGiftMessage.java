/*
 * Wraps a lucky-gift event whose whole payload is the unescaped "ct" object, handed to
 * LuckyGift.createFromJsonObject.
 */
package com.telnovel.game.show.bean.message;

import android.text.TextUtils;

import com.telnovel.game.show.bean.LuckyGift;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运礼物消息
 */
public class LuckyGiftMessage extends RoomMessage {
    public LuckyGift luckyGift;
    public LuckyGiftMessage() {
        super();
        mMsgType = MESSAGE_TYPE.LUCKY_GIFT;
    }

    public static LuckyGiftMessage createFromJsonObject(JSONObject joTotal) {
        LuckyGiftMessage msg = new LuckyGiftMessage();

        String ct = joTotal.optString("ct");
        // An empty or absent "ct" skips parsing, and a parse failure is printed; either way
        // luckyGift stays null but the message is still returned.
        if (!TextUtils.isEmpty(ct)) {
            try {
                JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
                msg.luckyGift = LuckyGift.createFromJsonObject(joCT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    @Override
    public String toString() {
        return timestamp + " " + luckyGift;
    }
}
