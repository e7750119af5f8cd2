/*
 * Parses a role change from msgtype 1 action 13: the role and type numbers plus the operator and
 * target users, all taken from the escaped JSON under ct.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置角色的有关信息处理
 */
public class SetRoleMessage extends RoomMessage{
	
	public int role;
	public int type;
	/**
	 * 操作者
	 */
	public User operatorUserInfo;
	/**
	 * 被操作者
	 */
	public User targetUserInfo;
	
	public SetRoleMessage(){
		mMsgType = MESSAGE_TYPE.SET_ROLE;
	}
	
	/**
	 * Always returns a SetRoleMessage; when ct is missing or does not parse, role and type stay 0
	 * and both users stay null.
	 */
	public static SetRoleMessage createFromJsonObject(JSONObject jsonObj) {
		SetRoleMessage msg = new SetRoleMessage();
		try {
			String ct = jsonObj.getString("ct");
			
			JSONObject jsonCt = new JSONObject(ChatTools
					.unescape(ct));
			if (null == jsonCt) {
				return msg;
			}
			msg.role = jsonCt.optInt("role");
			msg.type = jsonCt.optInt("type");
			
			JSONObject operatorUserInfo = jsonCt.optJSONObject("operatorUserInfo");
			// Each user is built only when its key holds a JSON object, so a missing or non-object
			// value leaves the field null.
			if (null != operatorUserInfo) {
				msg.operatorUserInfo = User.createFromJsonObject(operatorUserInfo);
			}
			
			JSONObject targetUserInfo = jsonCt.optJSONObject("targetUserInfo");
			if (null != targetUserInfo) {
				msg.targetUserInfo = User.createFromJsonObject(targetUserInfo);
			}
			
			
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
