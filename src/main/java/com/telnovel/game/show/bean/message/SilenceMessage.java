/*
 * Builds a silence event from the userInfo and toUserInfo objects of the outer payload; unlike
 * most of its siblings it does not read ct.
 */
package com.telnovel.game.show.bean.message;

import android.util.Log;

import com.telnovel.game.show.bean.User;

import org.json.JSONObject;

public class SilenceMessage extends RoomMessage {
	
	/**
	 * These User fields hide the String userInfo and toUserInfo of RoomMessage, which
	 * fillBasicField still fills with the raw text.
	 */
	public User userInfo;
	public User toUserInfo;
	
	public SilenceMessage(){
		mMsgType = MESSAGE_TYPE.SILENCE;
	}
	
	public static SilenceMessage createFromJsonObject(JSONObject jsonObject) {

		if (null == jsonObject) {
			return null;
		}
		SilenceMessage msg = null;
		Log.i("silence", jsonObject.toString());
		msg = new SilenceMessage();
		
		JSONObject userInfo = jsonObject.optJSONObject("userInfo");
		if (null != userInfo) {
			msg.userInfo = User.createFromJsonObject(userInfo);
		}
		JSONObject toUserInfo = jsonObject.optJSONObject("toUserInfo");
		if (null != toUserInfo) {
			msg.toUserInfo = User.createFromJsonObject(toUserInfo);
		}

		return msg;
	}
	
	/**
	 * Uses the nicknames from the envelope, so the names appear only after createMessage has
	 * called fillBasicField.
	 */
	@Override
    public String toString() {

    	StringBuilder sb = new StringBuilder();
    	sb.append(timestamp).append(" ");
    	sb.append(toMasterNick).append("被").append(masterNick).append("禁言");
    	
        return sb.toString();
    }

	
}
