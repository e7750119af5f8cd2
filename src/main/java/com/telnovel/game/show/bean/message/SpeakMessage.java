/*
 * Holds a chat line from msgtype 2. The action picks one of four TYPE_MSG_ kinds, and the userInfo
 * and toUserInfo user objects come from the outer payload. The spoken text is the inherited ct
 * field filled by fillBasicField. toString renders the line differently for each kind.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakMessage extends RoomMessage {
	
	public User userInfo;
	public User toUserInfo;
	public int type;
	
	public SpeakMessage(){
		mMsgType = MESSAGE_TYPE.SPEAK;
	}
	
	public static SpeakMessage createFromJsonObject(JSONObject jsonObject) {

		if (null == jsonObject) {
			return null;
		}
		SpeakMessage msg = null;

		try {
			// A missing action throws before the object exists, so the method returns null.
			String action = jsonObject.getString("action");
			msg = new SpeakMessage();
			// Maps 0 to TYPE_MSG_ALL_PUBLIC (10), 1 to 11, 2 to 12 and 3 to 13; any other action
			// leaves type at 0.
			if ("0".equals(action)) {
				msg.type = TYPE_MSG_ALL_PUBLIC ;
			}else if ("1".equals(action)) {
				msg.type = TYPE_MSG_SPEAK_PUBLIC ;
			}else if ("2".equals(action)) {
				msg.type = TYPE_MSG_ALL_PRIVATE ;
			}else if ("3".equals(action)) {
				msg.type = TYPE_MSG_POP ;
			}
			
			JSONObject userinfo = jsonObject.optJSONObject("userInfo");
			if (null != userinfo) {
				msg.userInfo = User.createFromJsonObject(userinfo) ;
			}
			JSONObject toUserinfo = jsonObject.optJSONObject("toUserInfo");
			if (null != toUserinfo) {
				msg.toUserInfo = User.createFromJsonObject(toUserinfo) ;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}
	
	@Override
    public String toString() {

    	StringBuilder sb = new StringBuilder(timestamp);
    	sb.append(" ");
    	// Example: type 12 with masterNick A, toMasterNick B and ct hi gives the timestamp, a
    	// space, then [私]A对B说: hi; type 0 adds nothing after the timestamp and space.
    	switch (type) {
		case TYPE_MSG_ALL_PUBLIC:
			sb.append(masterNick).append("说: ").append(ct);
			break;
		case TYPE_MSG_SPEAK_PUBLIC:
			sb.append(masterNick).append("对").append(toMasterNick).append("说: ").append(ct);
			break;
		case TYPE_MSG_ALL_PRIVATE:
			sb.append("[私]").append(masterNick).append("对").append(toMasterNick).append("说: ").append(ct);
			break;
		case TYPE_MSG_POP:
			sb.append("[弹幕]").append(masterNick).append("说: ").append(ct);
			break;
		default:
			break;
		}
    	
        return sb.toString();
    }
	
}
