/*
 * Parses a room notice, whose payload is an escaped JSON string in ct, into text, link and the
 * poster's id, nickname and number.
 */
package com.zenlanor.mobileshow.bean.message;

import android.text.TextUtils;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomNoticeMessage extends RoomMessage {
	
	public String text;
	
	public String link;
	public String masterId;
	public String nickName;
	public String masterNo;
	

	public RoomNoticeMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.ROOM_NOTICE;
	}

	@Override
	public String toString() {
		return "房间公告：" + text ;
	}
	
	/**
	 * Returns null when jo is null, ct is empty, or the unescaped ct is not valid JSON, which
	 * makes createMessage substitute a TYPE_UNDO placeholder. masterId and masterNo here hide the
	 * RoomMessage fields of the same names, so they keep the values from ct after fillBasicField
	 * runs.
	 */
	public static RoomNoticeMessage createFromJsonObject(JSONObject jo) {
		if (jo == null) {
			return null;
		}

		String ct = jo.optString("ct");
		if (TextUtils.isEmpty(ct)) {
			return null;
		}

		try {
			ct = ChatTools.unescape(ct);
			JSONObject joCT = new JSONObject(ct);

			RoomNoticeMessage msg = new RoomNoticeMessage();
			

			msg.text = joCT.optString("text");
			msg.link = joCT.optString("link");
			msg.masterId = joCT.optString("masterId");
			msg.nickName = joCT.optString("nickName");
			msg.masterNo = joCT.optString("masterNo");
		


			return msg;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
