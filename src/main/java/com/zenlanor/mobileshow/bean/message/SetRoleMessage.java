/*
 * Parses a role change event from ct into a role code, a type code, and the operator and target
 * users.
 */
package com.zenlanor.mobileshow.bean.message;

import com.zenlanor.mobileshow.bean.User;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRoleMessage extends RoomMessage{
	public int role;
	public int type;
	public User operatorUserInfo;
	public User targetUserInfo;
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	

	public SetRoleMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.SET_ROLE;
	}



	/**
	 * Always returns a message object: if ct is missing or not JSON the exception is printed, role
	 * and type stay 0 and both users stay null. jo must not be null, since getString is called on
	 * it without a check. Each user is built only when its key holds a JSON object.
	 */
	public static SetRoleMessage createFromJsonObject(final JSONObject jo) {
		SetRoleMessage message = new SetRoleMessage();
		
		try {
			String ct = jo.getString("ct");
			ct = ChatTools.unescape(ct);
			JSONObject joCT = new JSONObject(ct);

			if (joCT != null ) {
				message.role = joCT.optInt("role");
				message.type = joCT.optInt("type");
				
				JSONObject joUserInfo = joCT.optJSONObject("operatorUserInfo");
				if (joUserInfo != null) {
					message.operatorUserInfo = User.createFromJsonObject(joUserInfo);
				}
				joUserInfo = joCT.optJSONObject("targetUserInfo");
				if (joUserInfo != null) {
					message.targetUserInfo = User.createFromJsonObject(joUserInfo);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return message;
	}


	
}
