/*
 * Builds a mute notification, taking the acting and target users from the top-level userInfo and
 * toUserInfo objects rather than from ct.
 */
package com.zenlanor.mobileshow.bean.message;

import android.util.Log;

import com.zenlanor.mobileshow.bean.User;

import org.json.JSONObject;

public class SilenceMessage extends RoomMessage {
	
	
	public User userInfo;
	
	public User toUserInfo;
	
	
	public SilenceMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.SILENCE;
	}

	@Override
	public String toString() {
		// Uses the nicknames that fillBasicField sets, so before that step they print as null.
		return timestamp + " " + toMasterNick +"被" + masterNick+ "禁言";
	}
	
	/**
	 * Logs the whole JSON under the tag silence and returns null only for null input. The User
	 * fields hide RoomMessage's String userInfo and toUserInfo, which fillBasicField fills
	 * separately.
	 */
	public static SilenceMessage createFromJsonObject(JSONObject jo)  {
		if (jo == null) {
			return null;
		}
		
		Log.i("silence", jo.toString());
		
		SilenceMessage message = new SilenceMessage();
	

		JSONObject joUserInfo = jo.optJSONObject("userInfo");
		if (joUserInfo != null) {
			message.userInfo = User.createFromJsonObject(joUserInfo);
		}
		
		joUserInfo = jo.optJSONObject("toUserInfo");
		if (joUserInfo != null) {
			message.toUserInfo = User.createFromJsonObject(joUserInfo);
		}


		return message;
	}

	
}
