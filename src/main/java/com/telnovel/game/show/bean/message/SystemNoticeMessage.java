/*
 * Parses a system announcement from msgtype 1 action 24, reading broad, links and mes from the
 * escaped JSON under ct.
 */
package com.telnovel.game.show.bean.message;

import android.text.TextUtils;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeMessage extends RoomMessage {
	
	public int broad;
	public String links;
	public String mes;
	
	public SystemNoticeMessage(){
		mMsgType = MESSAGE_TYPE.SYSTEM_NOTICE;
	}
	
	/**
	 * Returns null for a null object, an empty ct, or a ct that fails to parse after unescaping.
	 */
	public static SystemNoticeMessage createFromJsonObject(JSONObject jsonObject) {
		
		if (null == jsonObject) {
			return null;
		}
		
		String ct = jsonObject.optString("ct");
		if (TextUtils.isEmpty(ct)) {
			return null;
		}
		
		SystemNoticeMessage msg = null;
		
		try {
			//需要对json字符串进行转义
			ct = ChatTools.unescape(ct);
			JSONObject jsonObj = new JSONObject(ct);

			msg = new SystemNoticeMessage();
			msg.broad = jsonObj.optInt("broad");
			msg.links = jsonObj.optString("links");
			msg.mes = jsonObj.optString("mes");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}
	
	@Override
    public String toString() {

    	// String.valueOf turns an unset timestamp into the text null; the envelope dump from
    	// RoomMessage.toString is appended after the notice fields.
    	StringBuilder sb = new StringBuilder(String.valueOf(timestamp));
    	sb.append(" ");
    	sb.append("系统公告：").append(mes);
    	sb.append(" (broad=").append(broad);
    	sb.append(",links=").append(links).append(") ");
    	sb.append(super.toString());
    	
        return sb.toString();
    }

}
