/*
 * Parses a mute-state change: the escaped "ct" string becomes JSON with an "isMute" flag and, when
 * someone else acted, an "opUser" object that is turned into a User.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：禁言消息
 */
public class OpenOrClosMmicrophoneMessage extends RoomMessage {

	/**
	 * 操作自己的禁言： {"groupId":...,"action":8,"msgtype":0,"ct":"{"liveRoomID":...,"isMute":0,"opUser":null}"}
	 * 操作别人的禁言： {"groupId":...,"action":8,"msgtype":0,"ct":"{"liveRoomID":...,"isMute":1,"opUser":{"userNo":...,"userID":...,"name":...}}"}
	 */
	public int isMute;
	public User  opUser;

	public OpenOrClosMmicrophoneMessage() {
		mMsgType = MESSAGE_TYPE.OPEN_OR_CLOSE_MMICROPHONE;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Order matters here: isMute is read before opUser. In the own-mute form, where "opUser" is
	 * null, getJSONObject throws and the catch logs it, so the message keeps isMute and has opUser
	 * null. A message is returned in all cases.
	 */
	public static OpenOrClosMmicrophoneMessage createFromJsonObject(JSONObject jsonObject) {
		OpenOrClosMmicrophoneMessage message = new OpenOrClosMmicrophoneMessage();
		try {
			String ct = jsonObject.getString("ct");
			// 将json格式字符串还原，并取出对象
			JSONObject joSilence = new JSONObject(ChatTools.unescape(ct));
			
			if (joSilence != null) {
				
				message.isMute = joSilence.optInt("isMute");
				JSONObject joUserInfo = joSilence.getJSONObject("opUser");
				message.opUser = User.createFromJsonObject(joUserInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return message;
	}
}
