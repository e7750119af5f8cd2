/*
 * Reports who switched the room's public chat on or off. The escaped "ct" string yields a numeric
 * "flag" and the "userName"; toString treats flag 1 as on and any other value as off.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：开启或关闭公聊消息
 */
public class OpenOrClosePublicChatMessage extends RoomMessage {

	/**
	 * format: {\"flag\":1,\"userName\":...}
	 */
	public int flag;
	public String userName;

	public OpenOrClosePublicChatMessage() {
		mMsgType = MESSAGE_TYPE.OPEN_OR_CLOSE_PUBLIC_CHAT;
	}

	@Override
	public String toString() {
		return timestamp + " " + userName + (flag == 1 ? "开启了房间公聊" : "关闭了房间公聊");
	}

	/**
	 * Returns null when the content cannot be parsed as JSON. Absent keys give flag 0 and an empty
	 * name, which toString shows as closed.
	 */
	public static OpenOrClosePublicChatMessage createFromJsonObject(JSONObject jsonObject) {
		OpenOrClosePublicChatMessage message = new OpenOrClosePublicChatMessage();
		try {
			String ct = jsonObject.optString("ct");
			// 将json格式字符串还原，并取出对象
			JSONObject joSilence = new JSONObject(ChatTools.unescape(ct));
			if (joSilence != null) {
				message.flag = joSilence.optInt("flag");
				message.userName = joSilence.optString("userName");
			}

		} catch (JSONException e) {
			message = null;
			e.printStackTrace();
		}

		return message;
	}
}
