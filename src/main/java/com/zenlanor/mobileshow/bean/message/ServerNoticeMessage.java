/*
 * Parses a server-wide gift announcement from the escaped JSON in ct into gift, sender, receiver
 * and room details.
 */
package com.zenlanor.mobileshow.bean.message;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全服公告
 */
public class ServerNoticeMessage extends RoomMessage {
	
	/* 礼物路径*/
	public String giftPath;
	public int giftStyle;
	public int giftGroup;
	public int giftType;
	public  int allLiveRich;
	public String giftLocation;
	public String giftIcon;
	public String toUserName;
	public long toUserId;
	
	public String roomId;
	 public int giftCount;
	 public long userId;
	 
	 public int giftId;
	 
	 public String userName;
	 public String giftName;
	 
	 public int showRich;
	 public int showFlash;

	public ServerNoticeMessage() {
		super();
		this.mMsgType = MESSAGE_TYPE.SERVER_NOTICE;
	}

	@Override
	public String toString() {
		// Starts with timestamp, which stays null unless the object went through createMessage;
		// roomId is not included in the output.
		return timestamp + " [全服公告] " +
		"{" + ", userName='" + userName + '\'' +
				", giftName='" + giftName + '\'' + "giftPath='" +
				giftPath + '\'' + ", giftStyle=" + giftStyle + ", giftGroup=" + giftGroup + ", giftType=" + giftType + ", allLiveRich=" +
				allLiveRich + ", giftLocation='" + giftLocation + '\'' + ", giftIcon='" + giftIcon + '\'' + ", toUserName='" + toUserName + '\'' + ", toUserId=" + toUserId + ", giftCount=" + giftCount + ", userId=" + userId + ", giftId=" + giftId + ", showRich=" + showRich + ", showFlash=" + showFlash + '}';
	}
	
		
	/**
	 * Uses getString, so a missing ct throws and the method returns null; an empty ct also fails
	 * when parsed as JSON and returns null. Missing inner numbers default to 0 and missing strings
	 * to empty, so a partial payload still yields a message. The result has no header fields until
	 * createMessage runs fillBasicField on it.
	 */
	public static ServerNoticeMessage createFromJsonObject(JSONObject jo) {
		if (jo == null) {
			return null;
		}


		try {
			String ct = jo.getString("ct");
			
			ct = ChatTools.unescape(ct);
			JSONObject joCT = new JSONObject(ct);
			

			ServerNoticeMessage msg = new ServerNoticeMessage();
			
			// Ids are read with optLong and counts and flags with optInt; a value that cannot be
			// read as a number also falls back to 0.
			msg.giftPath = joCT.optString("giftPath");
			msg.giftStyle = joCT.optInt("giftStyle");
			msg.giftGroup = joCT.optInt("giftGroup");
			msg.giftType = joCT.optInt("giftType");
			msg.allLiveRich = joCT.optInt("allLiveRich");
			msg.giftLocation = joCT.optString("giftLocation");
			msg.giftIcon = joCT.optString("giftIcon"); 	
			msg.toUserName = joCT.optString("toUserName");
			msg.toUserId = joCT.optLong("toUserId");
			msg.giftCount = joCT.optInt("giftCount");
			msg.userId = joCT.optLong("userId");
			msg.giftName = joCT.optString("giftName");
			
			msg.userName = joCT.optString("userName");
			
			msg.giftId = joCT.optInt("giftId");
			msg.showRich = joCT.optInt("showRich");
			msg.showFlash = joCT.optInt("showFlash");
			
			msg.roomId = joCT.optString("roomId");


			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
