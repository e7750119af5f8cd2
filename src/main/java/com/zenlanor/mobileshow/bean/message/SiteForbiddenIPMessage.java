/*
 * Parses a site IP ban event from the escaped JSON in ct into the target user id, IP address and
 * two nicknames.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteForbiddenIPMessage extends RoomMessage {

	public SiteForbiddenIPMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.SITE_FORBIDDEN_IP;
	}

	public long targetUserId;
	public String targetIp;
	public String currentNickname;
	public String targetNickname;

	@Override
	public String toString() {

		return timestamp + " SiteForbiddenIP: " + targetIp + ",userid: " + targetUserId;
	}

	// 如果解析ct 出错，返回的message 为空
	public static SiteForbiddenIPMessage createFromJsonObject(JSONObject jo) {// jo 是全部的json字符串
		if (jo == null) {
			return null;
		}

		try {
			// getString throws on a missing ct, so the method returns null and createMessage falls
			// back to a placeholder.
			String ct = jo.getString("ct");
			ct = ChatTools.unescape(ct);
			JSONObject joCT = new JSONObject(ct);

			SiteForbiddenIPMessage msg = new SiteForbiddenIPMessage();
			// A missing targetUserId becomes 0; the address is read from the inner key ip, not
			// targetIp.
			msg.targetUserId = joCT.optLong("targetUserId");
			msg.targetIp = joCT.optString("ip");
			msg.currentNickname = joCT.optString("currentNickname");
			msg.targetNickname = joCT.optString("targetNickname");

			return msg;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
