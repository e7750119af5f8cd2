/*
 * Parses a stream interruption event from ct into a break time and a host id.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamInterruptMessage extends RoomMessage {
	
	public String breakTime;
	
	public String masterId;
	
	public StreamInterruptMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.STREAM_INTERRUPT;
	}

	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Always returns a message; on a missing or invalid ct both fields stay null. jo must not be
	 * null, since getString is called on it unchecked.
	 */
	public static StreamInterruptMessage createFromJsonObject(final JSONObject jo) {

		StreamInterruptMessage message = new StreamInterruptMessage();
		
		try {
			String ct = jo.getString("ct");
			ct = ChatTools.unescape(ct);
			JSONObject joCT = new JSONObject(ct);

			if (joCT != null ) {
				message.breakTime = joCT.optString("breakTime");
				// The inner key is masterID with a capital ID; this field hides
				// RoomMessage.masterId.
				message.masterId = joCT.optString("masterID");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return message;
	}

	
}
