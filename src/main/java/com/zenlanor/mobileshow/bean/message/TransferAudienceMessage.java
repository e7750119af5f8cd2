/*
 * Parses an audience transfer event from ct into a destination room id and a URL.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferAudienceMessage extends RoomMessage {
	

	public String roomId;
	
	public String url;
	
	public TransferAudienceMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.TRANSFER_AUDIENCE;
	}

	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Always returns a message; both fields stay null if ct is missing or not JSON, and jo must
	 * not be null.
	 */
	public static TransferAudienceMessage createFromJsonObject(final JSONObject jo) {
		
		TransferAudienceMessage message = new TransferAudienceMessage();
		
		try {
			String ct = jo.getString("ct");
			ct = ChatTools.unescape(ct);
			JSONObject joCT = new JSONObject(ct);

			if (joCT != null ) {
				// The room id is read from the inner key mno.
				message.roomId = joCT.optString("mno");
				message.url = joCT.optString("url");
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return message;
	}


	
}
