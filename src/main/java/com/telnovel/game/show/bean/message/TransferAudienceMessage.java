/*
 * Parses an audience transfer from msgtype 1 action 19, giving the room to move to and a url, both
 * from the escaped JSON under ct.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferAudienceMessage extends RoomMessage {

	public String roomId;
	public String url;

	public TransferAudienceMessage() {
		mMsgType = MESSAGE_TYPE.TRANSFER_AUDIENCE;
	}

	public static TransferAudienceMessage createFromJsonObject(
			JSONObject jsonObject) {
		// Always returns an object; a missing or unparsable ct leaves roomId and url null.
		TransferAudienceMessage msg = new TransferAudienceMessage();
		try {
			String ct = jsonObject.getString("ct");

			JSONObject jsonCt = new JSONObject(ChatTools.unescape(ct));
			if (null == jsonCt) {
				return msg;
			}
			// The room id arrives under the key mno.
			msg.roomId = jsonCt.optString("mno");
			msg.url = jsonCt.optString("url");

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
