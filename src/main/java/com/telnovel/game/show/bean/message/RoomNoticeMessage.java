/*
 * Parses a room announcement whose text, link and poster details sit in the escaped JSON string
 * under ct.
 */
package com.telnovel.game.show.bean.message;

import android.text.TextUtils;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomNoticeMessage extends RoomMessage{
	
	public String text;
	public String link;
	/**
	 * Separate from RoomMessage.masterId and masterNo: these come from inside ct, while
	 * fillBasicField fills the inherited ones from the outer object.
	 */
	public String masterId;
	public String nickName;
	public String masterNo;
	
	public RoomNoticeMessage(){
		mMsgType = MESSAGE_TYPE.ROOM_NOTICE;
	}
	
	/**
	 * Returns null for a null object, an empty ct, or a ct that does not parse after unescaping;
	 * createMessage then substitutes a TYPE_UNDO message.
	 */
	public static RoomNoticeMessage createFromJsonObject(JSONObject jsonObject){
		
		if (null == jsonObject) {
			return null;
		}
		
		String ct = jsonObject.optString("ct");
		if (TextUtils.isEmpty(ct)) {
			return null;
		}
		
		RoomNoticeMessage msg = null;
		try {
			//需要对json字符串进行转义
			ct = ChatTools.unescape(ct);
			JSONObject jsonObj = new JSONObject(ct);
			msg = new RoomNoticeMessage();
			msg.text = jsonObj.optString("text");
			msg.link = jsonObj.optString("link");
			msg.masterId = jsonObj.optString("masterId");
			msg.nickName = jsonObj.optString("nickName");
			msg.masterNo = jsonObj.optString("masterNo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	@Override
	public String toString() {

		StringBuilder sb =  new StringBuilder();
		sb.append("房间公告：");
		sb.append(text);
	
		return sb.toString();
	}

}
