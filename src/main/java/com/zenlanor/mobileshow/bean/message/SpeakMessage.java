/*
 * Represents a chat line and renders it as text according to its speak type.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发言：action 0 公聊，1 对某人公开发言，2 私聊，3 弹幕
 */
public class SpeakMessage extends RoomMessage {
	
	
	public User userInfo;
	
	public User toUserInfo;

	public SpeakMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.SPEAK;
	}

	/**
	 * One of the TYPE_MSG_* codes from RoomMessage, or 0 when the action was not 0 to 3.
	 */
	public int type;

	@Override
	public String toString() {
		// new StringBuilder(null) throws NullPointerException, so toString needs timestamp set;
		// fillBasicField sets it to at least an empty string. For type 11 with masterNick A,
		// toMasterNick B and ct hi, the result is the timestamp, a space, then A对B说: hi.
		StringBuilder sb = new StringBuilder(timestamp).append(" ");
		switch (type) {
		case RoomMessage.TYPE_MSG_ALL_PUBLIC:
			sb.append(masterNick).append("说: ").append(ct);
			break;
		case RoomMessage.TYPE_MSG_SPEAK_PUBLIC:
			sb.append(masterNick).append("对").append(toMasterNick).append("说: ").append(ct);
			break;
		case RoomMessage.TYPE_MSG_ALL_PRIVATE:
			sb.append("[私]").append(masterNick).append("对").append(toMasterNick).append("说: ").append(ct);
			break;
		case RoomMessage.TYPE_MSG_POP:
			sb.append("[弹幕]").append(masterNick).append("说: ").append(ct);
			break;
		// Any other type prints only the timestamp and a space.
		default:
			break;
		}

		return sb.toString();
	}

	/**
	 * Returns null for null input or a missing action. The sender and receiver User objects come
	 * from the top-level JSON, not from ct, and hide the String fields of the same names in
	 * RoomMessage.
	 */
	public static SpeakMessage createFromJsonObject(JSONObject jo) {
		if (jo == null) {
			return null;
		}

		try {
			String action = jo.getString("action");

			SpeakMessage msg = new SpeakMessage();
			if ("0".equals(action)) {
				msg.type = RoomMessage.TYPE_MSG_ALL_PUBLIC;
			} else if ("1".equals(action)) {
				msg.type = RoomMessage.TYPE_MSG_SPEAK_PUBLIC;
			} else if ("2".equals(action)) {
				msg.type = RoomMessage.TYPE_MSG_ALL_PRIVATE;
			} else if ("3".equals(action)) {
				msg.type = RoomMessage.TYPE_MSG_POP;
			}
			
			JSONObject joUserInfo = jo.optJSONObject("userInfo");
			if (joUserInfo != null) {
				msg.userInfo = User.createFromJsonObject(joUserInfo);
			}

			joUserInfo = jo.optJSONObject("toUserInfo");
			if (joUserInfo != null) {
				msg.toUserInfo = User.createFromJsonObject(joUserInfo);
			}

			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
