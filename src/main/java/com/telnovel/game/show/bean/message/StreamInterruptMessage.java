/*
 * Parses a stream-break notice from msgtype 1 action 30, taking breakTime and masterID from the
 * escaped JSON under ct.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamInterruptMessage extends RoomMessage{
	
	public String breakTime;
	public String masterId;
	
	public StreamInterruptMessage(){
		mMsgType = MESSAGE_TYPE.STREAM_INTERRUPT;
	}
	
	public static StreamInterruptMessage createFromJsonObject(JSONObject jsonObject) {
		// Always returns an object; a missing or unparsable ct leaves both fields null.
		StreamInterruptMessage msg = new StreamInterruptMessage();
		try {
			String ct = jsonObject.getString("ct");
			
			JSONObject jsonCt = new JSONObject(ChatTools
					.unescape(ct));
			if (null == jsonCt) {
				return msg;
			}
			msg.breakTime = jsonCt.optString("breakTime");
			// The key is masterID with a capital ID; this field hides RoomMessage.masterId, which
			// fillBasicField fills from masterId on the outer object.
			msg.masterId = jsonCt.optString("masterID");
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return msg;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}

}
