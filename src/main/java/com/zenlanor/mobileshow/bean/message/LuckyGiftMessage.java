/*
 * Wraps a lucky-gift event whose details arrive as an escaped JSON string in "ct". That string is
 * restored and passed to LuckyGift.createFromJsonObject, and toString prints the result after the
 * inherited timestamp.
 */
package com.zenlanor.mobileshow.bean.message;

import android.text.TextUtils;

import com.zenlanor.mobileshow.bean.LuckyGift;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：幸运礼物消息
 */
public class LuckyGiftMessage extends RoomMessage {

	// Gift数据
	public LuckyGift luckyGift;

	public LuckyGiftMessage() {
		mMsgType = MESSAGE_TYPE.LUCKY_GIFT;
	}

	@Override
	public String toString() {
		return timestamp + " " + luckyGift;
	}

	/**
	 * An empty or missing "ct" skips parsing and bad JSON is only logged, so luckyGift may be null
	 * in the returned message.
	 */
	public static LuckyGiftMessage createFromJsonObject(JSONObject jsonObject) {
		LuckyGiftMessage message = new LuckyGiftMessage();
		String ct = jsonObject.optString("ct");
		if (!TextUtils.isEmpty(ct)) {
			try {
				// 将json格式字符串还原，并取出对象
				JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
				message.luckyGift = LuckyGift.createFromJsonObject(joCT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return message;
	}
}
