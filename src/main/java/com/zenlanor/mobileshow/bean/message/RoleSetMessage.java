/*
 * Decodes a role assignment or removal. Sender and target User objects come from the packet's
 * "userInfo" and "toUserInfo", and the escaped "ct" string supplies the nicknames, ids, role and
 * type that toString reports.
 */
package com.zenlanor.mobileshow.bean.message;

import android.text.TextUtils;

import com.zenlanor.mobileshow.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：角色设置消息
 */
public class RoleSetMessage extends RoomMessage {

	/**
	 * format: { \"targetNick\":...,
	 * \"operatorNick\":...,\"operatorId\":...,\"role\":2 ,
	 * \"targetId\":...,\"type\":0}
	 */
	public String targetNick;
	public String operatorNick;
	public long operatorId;
	public int role;
	public long targetId;
	public int type;
	public User userInfo;
	public User toUserInfo;

	public RoleSetMessage() {
		mMsgType = MESSAGE_TYPE.ROLE_SET;
	}

	@Override
	public String toString() {
		return timestamp + " " + operatorNick + "设置/取消" + targetNick + "频道直播间角色: role=" + role + ",type=" + type;
	}

	/**
	 * Every content key is read with opt methods, so a missing or non-numeric id gives 0 and a
	 * missing nickname gives an empty string. An empty "ct" skips that block, and invalid JSON is
	 * only logged, so the user fields stay as parsed and the content fields keep their defaults.
	 */
	public static RoleSetMessage createFromJsonObject(JSONObject jsonObject) {
		RoleSetMessage message = new RoleSetMessage();
		message.userInfo = User.createFromJsonObject(jsonObject.optJSONObject("userInfo"));
		message.toUserInfo = User.createFromJsonObject(jsonObject.optJSONObject("toUserInfo"));
		String ct = jsonObject.optString("ct");
		if (!TextUtils.isEmpty(ct)) {
			try {
				// 将json格式字符串还原，并取出对象
				JSONObject joCT = new JSONObject(ChatTools.unescape(ct));
				message.targetNick = joCT.optString("targetNick");
				message.operatorNick = joCT.optString("operatorNick");
				message.operatorId = joCT.optLong("operatorId");
				message.role = joCT.optInt("role");
				message.targetId = joCT.optLong("targetId");
				message.type = joCT.optInt("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return message;
	}
}
