/*
 * Parses a site IP ban from msgtype 1 action 63, taking the target's id, IP and nicknames from the
 * escaped JSON under ct.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteForbiddenIPMessage extends RoomMessage {
	
	public String targetIp;
	public String currentNickname;
	public String targetNickname;
	public long targetUserId;
	
	public SiteForbiddenIPMessage(){
		mMsgType = MESSAGE_TYPE.SITE_FORBIDDEN_IP;
	}
	
	/**
	 * Returns null for a null object, a missing ct or an unparsable ct; createMessage then falls
	 * back to a TYPE_UNDO message.
	 */
	public static SiteForbiddenIPMessage createFromJsonObject(JSONObject jsonObject) {

		if (null == jsonObject) {
			return null;
		}
		SiteForbiddenIPMessage msg = null;

		try {
			String ct = jsonObject.getString("ct");
			
			//需要对json字符串进行转义
			String result = ChatTools.unescape(ct);
			JSONObject jsonObj = new JSONObject(result);

			msg = new SiteForbiddenIPMessage();
			msg.targetUserId = jsonObj.optLong("targetUserId");
			// The payload key is ip, stored as targetIp.
			msg.targetIp = jsonObj.optString("ip");
			msg.currentNickname = jsonObj.optString("currentNickname");
			msg.targetNickname = jsonObj.optString("targetNickname");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}
	
	/**
	 * Prints the envelope timestamp, the IP and the target id; the nicknames are left out.
	 */
	@Override
    public String toString() {

    	StringBuilder sb = new StringBuilder();
    	sb.append(timestamp).append(" ");
    	sb.append("SiteForbiddenIP").append(": ");
    	sb.append(targetIp).append(",");
    	sb.append("userid").append(": ");
    	sb.append(targetUserId);
        return sb.toString();
    }

}
