/*
 * Holds a user's profile and room attributes in public fields, filled by createFromJsonObject from
 * a JSON object. Every key is read with an opt call, so absent keys leave an empty string or zero
 * and never cause a failure. Only a null object yields null.
 */
package com.zenlanor.mobileshow.bean;

import org.json.JSONObject;

/**
 * 用户基本属性
 */
public class User {
	public String masterId;       //id
	public String masterNo;
	public String icon;           //头像
	public String ip;             //手机ip
	public String masterNick;    //用户昵称 如果是隐身直接显示“隐身用户”，不显示其他用户信息
	public int isClient;         //是否是客户端1是,0不是
	public int masterLevel;      //富豪等级 如果是隐身直接显示“隐身用户”，不显示其他用户信息
	public int fanLevel;         //家族的级别   如果是隐身直接显示“隐身用户”，不显示其他用户信息
	public int richLevel;        //主播等级   如果是隐身直接显示“隐身用户”，不显示其他用户信息
	public int hidden;            //用户是否隐身   0不是  1是   如果等于1，masterNick、masterLevel、fanLevel、richLevel都为空
	public String medal;         //勋章  格式1|2|3 代表1号，2号，3号的勋章
	public int userType;          //如果本次是老用户，服务器返回0
	public int isNew;
	public int vipType;
	public int nextFanLevel;
	public int privateChat;
	public int role;              //用户的身份 0普通 1房管 2伪装
	public int agent;
	public int channelMaster;
	public int roomRole;
	public int nextMasterLevel;
	public long voTime;
	public String sortNum;       //排名
	/**
	 * Prints only the id and the nickname, not the full state.
	 */
	@Override
	public String toString() {
		return "User[" + masterId + "," + masterNick + "]";
	}
	/**
	 * 字段: "sortNum", "medal", "hidden", "masterNick", "isClient", "masterId",
	 * "masterNo", "masterLevel", "fanLevel", "richLevel", "icon", "vipType" 等
	 *
	 * @param data
	 * @return data为null时返回null
	 */
	public static User createFromJsonObject(JSONObject data){
		if (data == null)
			 return null;
		 User user = new User();
		 // medal is kept as the raw string, e.g. 1|2|3, and is not split here.
		 user.medal = data.optString("medal");
		 // hidden is copied as sent; this parser does not blank or replace the other fields when
		 // it is 1.
		 user.hidden = data.optInt("hidden");
		 // optInt falls back to 0 when a key is absent or not numeric, so a level of 0 cannot be
		 // told apart from a missing one.
		 user.masterLevel = data.optInt("masterLevel");
		 user.fanLevel = data.optInt("fanLevel");
		 user.richLevel = data.optInt("richLevel");
		 user.sortNum = data.optString("sortNum");
		 user.userType = data.optInt("userType");
		 user.masterId = data.optString("masterId");
		 user.masterNick = data.optString("masterNick");
		 user.masterNo = data.optString("masterNo");
		 user.vipType = data.optInt("vipType");
		 user.nextMasterLevel = data.optInt("nextMasterLevel");
		 user.nextFanLevel = data.optInt("nextFanLevel");
		 user.icon = data.optString("icon");
		 user.privateChat = data.optInt("privateChat");
		 user.role = data.optInt("role");
		 user.channelMaster = data.optInt("channelMaster");
		 user.voTime = data.optLong("voTime");
		 user.isClient = data.optInt("isClient");
		 user.isNew = data.optInt("isNew");
		 user.ip = data.optString("ip");
		 user.agent = data.optInt("agent");
		 user.roomRole = data.optInt("roomRole");
		 return user;
	}
}
