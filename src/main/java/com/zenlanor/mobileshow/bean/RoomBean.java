/*
 * Groups the state of one room into public nested holders for the chat endpoint, the live session,
 * the room details and the viewing user, plus a ShowUserBean; nothing here parses or checks
 * values.
 */
package com.zenlanor.mobileshow.bean;

import com.telnovel.game.show.bean.ShowUserBean;

public class RoomBean {

	public ChatInfo chatInfo;

	public LiveInfo liveInfo;

	public RoomInfo roomInfo;

	public ShowUserBean showUserBean;

	public UserInfo userInfo;

	public static class ChatInfo {
		public String chatNodeIp;
		public String chatNodePort;

	}

	public static class LiveInfo {
		public String roomLiveId;
		public String roomType;
		public String token;
		public String limit;
		public String publicChat;
		public String giftShow;

		/**
		 * Each LiveInfo carries at most one Order, reached as liveInfo.order, which stays null
		 * until something assigns it.
		 */
		public Order order;

	}

	public static class Order {

		public String liveId;
		public String liveTime;
		public String liveStatus;
		public String streamName;
		public String cdnType;
		public String hd;
		/**
		 * Unlike the other Order fields this flag is an int, so an unset value reads as 0 rather
		 * than null.
		 */
		public int isMute;
		public String ckey;
		
		public String isInRoom;
		public String cId;

		public String nickName;
		public String masterId;
		public String masterNo;

		public String breaking;

		public String masterLevel;

	}

	public static class RoomInfo {
		public String isSub;
		public String isShow;
		public String nickName;
		public String masterId;
		public String masterNo;
		public String link;
		public String icon;
		public String name;
		public String text;
		public String masterLevel;
	}

	public static class UserInfo {
		public String userId;
		public String source;
		public String fanLevel;
		public String masterLevel;
		public String roomRole;
		public String userType;
	}

}
