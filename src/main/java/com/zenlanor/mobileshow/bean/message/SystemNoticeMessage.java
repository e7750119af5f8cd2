/*
 * Parses a system announcement from ct into its message text, link string and broad flag.
 */
package com.zenlanor.mobileshow.bean.message;

import android.text.TextUtils;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统公告
 */
public class SystemNoticeMessage extends RoomMessage {
	
	
	public String links;
	public String	mes;
	public int broad;

	

	public SystemNoticeMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.SYSTEM_NOTICE;
	}
	@Override
	public String toString() {
		// Appends the base toString, so the output also lists every header field.
		return timestamp+ " 系统公告：" + mes + " (broad=" + broad +
		",links=" + links + ") " +
		super.toString();
	}

	/**
	 * Returns null for null input, an empty ct, or a ct that is not JSON after unescaping; broad
	 * defaults to 0 when absent.
	 */
	public static SystemNoticeMessage createFromJsonObject(JSONObject jo) {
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

			SystemNoticeMessage msg = new SystemNoticeMessage();
			msg.broad = joCT.optInt("broad");
			msg.links = joCT.optString("links");
			msg.mes = joCT.optString("mes");

			return msg;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
