/*
 * Holds one room as shown in the hall, built by one of two parsers for different JSON shapes; each
 * parser returns null when a required key is missing. createFromJson reads icon into
 * anchorPersonIconUrl and cover into picUrl, with liveStatus as an optional boolean.
 * createFromGameLiveJson reads picUrl directly and reads liveStatus as an integer. Neither parser
 * sets roomName, so it stays null on parsed beans.
 */
package com.zenlanor.mobileshow.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间对象，用于大厅显示
 */
public class ShowRoomBean {
	public String roomId;
	public String roomName;
	public String nickName;
	public String masterNo; // ID
	public int userCount;
	public String picUrl;
	public String anchorPersonIconUrl;
	public boolean isLiving; // 是否直播

	@Override
	public String toString() {
		return "ShowRoomBean{" +
				"roomId='" + roomId + '\'' +
				", roomName='" + roomName + '\'' +
				", nickName='" + nickName + '\'' +
				", masterNo='" + masterNo + '\'' +
				", userCount=" + userCount +
				", picUrl='" + picUrl + '\'' +
				", anchorPersonIconUrl='" + anchorPersonIconUrl + '\'' +
				", isLiving=" + isLiving +
				'}';
	}

	/**
	 * 字段: "nickName", "masterNo", "roomId", "icon", "userCount", "cover", "liveStatus"(布尔值)
	 *
	 * @param json
	 * @return 解析失败时返回null
	 */
	public static ShowRoomBean createFromJson(JSONObject json) {
		ShowRoomBean it = null;
		try {
			it = new ShowRoomBean();
			it.nickName = json.getString("nickName");
			it.masterNo = json.getString("masterNo");
			it.roomId = json.getString("roomId");
			it.anchorPersonIconUrl = json.getString("icon");
			it.userCount = json.getInt("userCount");
			it.picUrl = json.getString("cover");
			// optBoolean gives false when liveStatus is absent, so only the other keys can make
			// this parse fail.
			it.isLiving = json.optBoolean("liveStatus");
		} catch (JSONException e) {
			e.printStackTrace();
			it = null;
		}
		return it;
	}

	/**
	 * "liveStatus": 直播状态标识 1为直播，0为回忆
	 * "roomId": 房间Id
	 * "userCount": 当前用户数
	 * "nickName": 昵称
	 * "masterNo": 主播号
	 * "picUrl": 封面url
	 *
	 * @param json
	 * @return 解析失败时返回null
	 */
	public static ShowRoomBean createFromGameLiveJson(JSONObject json) {
		ShowRoomBean it = null;
		try {
			it = new ShowRoomBean();
			it.nickName = json.getString("nickName");
			it.userCount = json.getInt("userCount");
			it.masterNo = json.getString("masterNo");
			it.picUrl = json.getString("picUrl");
			// Only 1 counts as live; 0 or any other number gives false. A missing key makes the
			// whole parse return null.
			it.isLiving = json.getInt("liveStatus") == 1;
			// roomId is optional here and becomes an empty string when absent; this parser never
			// sets anchorPersonIconUrl.
			it.roomId = json.optString("roomId");
		} catch (JSONException e) {
			e.printStackTrace();
			it = null;
		}
		return it;
	}
}
