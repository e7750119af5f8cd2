/*
 * Represents lifting a mute. The operator and the target arrive as "userInfo" and "toUserInfo"
 * objects in the packet and become User objects, and the raw packet is logged under the
 * "relieve_silence" tag.
 */
package com.zenlanor.mobileshow.bean.message;

import android.util.Log;

import com.zenlanor.mobileshow.bean.User;

import org.json.JSONObject;

/**
 * 类描述：禁言消息
 */
public class RelieveSilenceMessage extends RoomMessage {

	public User userInfo;
	public User toUserInfo;

	public RelieveSilenceMessage() {
		mMsgType = MESSAGE_TYPE.RELIEVE_SILENCE;
	}

	@Override
	public String toString() {
		return timestamp + " " + toMasterNick + "被" + masterNick + "解除禁言";
	}

	/**
	 * A null packet gives null; an absent or non-object user key leaves that field null.
	 */
	public static RelieveSilenceMessage createFromJsonObject(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		Log.i("relieve_silence", jsonObject.toString());

		RelieveSilenceMessage message = new RelieveSilenceMessage();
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
