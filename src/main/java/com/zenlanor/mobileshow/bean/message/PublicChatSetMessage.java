/*
 * Carries a room's public-chat setting: the escaped "ct" string is restored to JSON, and its
 * "chatSet" and "liveRoomId" values are read as numbers.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicChatSetMessage extends RoomMessage {
	/**
	 * format: {\"chatSet\":1,\"liveRoomId\":\"6446\"}
	 */
	public int chatSet;
	public long liveRoomId;

	public PublicChatSetMessage() {
		mMsgType = RoomMessage.MESSAGE_TYPE.PUBLIC_CHAT_SET;
	}

	@Override
	public String toString() {
		return timestamp + " 设置直播间是否允许公聊: chatSet=" + chatSet;
	}

	/**
	 * Both keys are required: getLong and getInt throw when either is missing or non-numeric, and
	 * the method then returns null. A quoted number such as "liveRoomId":"6446" is still accepted
	 * and read as 6446.
	 */
	public static PublicChatSetMessage createFromJsonObject(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		PublicChatSetMessage message = null;
		String ct = jsonObject.optString("ct");
		try {
			// 将json格式字符串还原，并取出对象
			JSONObject joSilence = new JSONObject(ChatTools.unescape(ct));
			message = new PublicChatSetMessage();
			message.liveRoomId = joSilence.getLong("liveRoomId");
			message.chatSet = joSilence.getInt("chatSet");
		} catch (JSONException e) {
			e.printStackTrace();
			message = null;
		}

		return message;
	}
}
