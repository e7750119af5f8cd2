/*
 * Parses a server-wide notice, reached for msgtype 1 with action 12 or 212, whose gift and user
 * details live in the escaped JSON string under ct. The factory unescapes ct, parses it and copies
 * each key into a public field. The envelope, including timestamp, is filled later by
 * RoomMessage.fillBasicField.
 */
package com.telnovel.game.show.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerNoticeMessage extends RoomMessage {
	
	public String giftPath;
	public int giftStyle;
	public int giftGroup;
	public int giftType;
	public int allLiveRich;
	public String giftLocation;
	public String giftIcon;
	public String toUserName;
	public long toUserId;
	public int giftCount;
	public long userId;
	public String userName;
	public int giftId;
	public String giftName;
	public int showRich;
	public int showFlash;
	public String roomId;
	
	public ServerNoticeMessage(){
		mMsgType = MESSAGE_TYPE.SERVER_NOTICE;
	}
	
	/**
	 * Returns null when the object is null, when ct is absent (getString throws), or when the
	 * unescaped ct is not valid JSON; missing keys inside ct only leave fields at an empty string
	 * or 0.
	 */
	public static ServerNoticeMessage createFromJsonObject(JSONObject jsonObject) {

		if (null == jsonObject) {
			return null;
		}
		ServerNoticeMessage msg = null;

		try {
			String ct = jsonObject.getString("ct");
			
			//需要对json字符串进行转义
			String result = ChatTools.unescape(ct);
			JSONObject jsonObj = new JSONObject(result);

			// The object is created only after parsing succeeds, so a failed parse never returns a
			// half-filled message.
			msg = new ServerNoticeMessage();
			msg.giftPath = jsonObj.optString("giftPath");
			msg.giftStyle = jsonObj.optInt("giftStyle");
			msg.giftGroup = jsonObj.optInt("giftGroup");
			msg.giftType = jsonObj.optInt("giftType");
			msg.allLiveRich = jsonObj.optInt("allLiveRich");
			msg.giftLocation = jsonObj.optString("giftLocation");
			msg.giftIcon = jsonObj.optString("giftIcon");
			msg.toUserName = jsonObj.optString("toUserName");
			msg.toUserId = jsonObj.optLong("toUserId");
			msg.giftCount = jsonObj.optInt("giftCount");
			msg.userId = jsonObj.optLong("userId");
			msg.giftName = jsonObj.optString("giftName");
			msg.userName = jsonObj.optString("userName");
			msg.giftId = jsonObj.optInt("giftId");
			msg.showRich = jsonObj.optInt("showRich");
			msg.showFlash = jsonObj.optInt("showFlash");
			msg.roomId = jsonObj.optString("roomId");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return msg;
	}
	
	/**
	 * Reads timestamp from the inherited envelope, so it prints null if called before
	 * fillBasicField has run; roomId is not printed.
	 */
	@Override
    public String toString() {

    	StringBuilder sb = new StringBuilder();
    	sb.append(timestamp).append(" [全服公告] ");
    	
    	sb.append("{");
    	sb.append(", userName='").append(userName).append('\'');
    	sb.append(", giftName='").append(giftName).append('\'');
    	sb.append("giftPath='").append(giftPath).append('\'');
    	sb.append(", giftStyle=").append(giftStyle);
    	sb.append(", giftGroup=").append(giftGroup);
    	sb.append(", giftType=").append(giftType);
    	sb.append(", allLiveRich=").append(allLiveRich);
    	sb.append(", giftLocation='").append(giftLocation).append('\'');
    	sb.append(", giftIcon='").append(giftIcon).append('\'');
    	sb.append(", toUserName='").append(toUserName).append('\'');
    	sb.append(", toUserId=").append(toUserId);
    	sb.append(", giftCount=").append(giftCount);
    	sb.append(", userId=").append(userId);
    	sb.append(", giftId=").append(giftId);
    	sb.append(", showRich=").append(showRich);
    	sb.append(", showFlash=").append(showFlash);
    	sb.append('}');
        
        return sb.toString();
    }

	
}
